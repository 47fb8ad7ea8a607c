/*
 * Holds goods data, money, point id and product index for one item, and serves as a Comparator
 * that sorts items by productIndex parsed as an integer.
 */
package com.tencent.unipay.offline.model;

import java.util.Comparator;

public class APInterfacePayParamUnicomWo
  implements Comparator
{
  private String goodsId;
  private String goodsName;
  private String money;
  private int pointId;
  private String productIndex;

  @Override
  public int compare(Object first, Object second)
  {
    APInterfacePayParamUnicomWo left = (APInterfacePayParamUnicomWo)first;
    APInterfacePayParamUnicomWo right = (APInterfacePayParamUnicomWo)second;
    int result;
    // Descending: a larger index gives -1, and both smaller and equal give 1, so the result is
    // never 0. For example, "6" against "2" gives -1 and "2" against "2" gives 1. A null or
    // non-integer index makes parseInt throw NumberFormatException.
    if (Integer.parseInt(left.productIndex) > Integer.parseInt(right.productIndex))
      result = -1;
    else
      result = 1;
    return result;
  }

  public String getGoodsId()
  {
    return this.goodsId;
  }

  public String getGoodsName()
  {
    return this.goodsName;
  }

  public String getMoney()
  {
    return this.money;
  }

  public int getPointId()
  {
    return this.pointId;
  }

  public String getProductIndex()
  {
    return this.productIndex;
  }

  public void setGoodsId(String goodsId)
  {
    this.goodsId = goodsId;
  }

  public void setGoodsName(String goodsName)
  {
    this.goodsName = goodsName;
  }

  public void setMoney(String money)
  {
    this.money = money;
  }

  public void setPointId(int pointId)
  {
    this.pointId = pointId;
  }

  public void setProductIndex(String productIndex)
  {
    this.productIndex = productIndex;
  }
}
