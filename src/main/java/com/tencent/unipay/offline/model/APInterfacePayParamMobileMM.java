/*
 * Holds the data for one item of this pay channel and also serves as a Comparator that orders
 * items by productIndex parsed as an integer.
 */
package com.tencent.unipay.offline.model;

import java.util.Comparator;

public class APInterfacePayParamMobileMM
  implements Comparator
{
  private String goodsId;
  private String goodsName;
  private String money;
  private String payCode;
  private int pointId;
  private String productIndex;

  @Override
  public int compare(Object first, Object second)
  {
    APInterfacePayParamMobileMM left = (APInterfacePayParamMobileMM)first;
    APInterfacePayParamMobileMM right = (APInterfacePayParamMobileMM)second;
    int result;
    // Descending, the opposite of the MobileHe comparator: a larger index gives -1, otherwise 1,
    // never 0. For example, "5" against "2" gives -1, and "3" against "3" gives 1. A null or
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

  public String getPayCode()
  {
    return this.payCode;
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

  public void setPayCode(String payCode)
  {
    this.payCode = payCode;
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
