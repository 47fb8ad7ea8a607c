/*
 * Holds the money, product id and product index of one net pay item, and serves as a Comparator
 * that sorts items by productIndex.
 */
package com.tencent.unipay.offline.model;

import java.util.Comparator;

public class APInterfacePayParamNet
  implements Comparator
{
  private String money;
  private String productId;
  private String productIndex;

  @Override
  public int compare(Object first, Object second)
  {
    APInterfacePayParamNet left = (APInterfacePayParamNet)first;
    APInterfacePayParamNet right = (APInterfacePayParamNet)second;
    int result;
    // Descending by integer productIndex, with a larger index first and no 0 result. "7" against
    // "4" gives -1, and "4" against "4" gives 1. A non-numeric index throws NumberFormatException.
    if (Integer.parseInt(left.productIndex) > Integer.parseInt(right.productIndex))
      result = -1;
    else
      result = 1;
    return result;
  }

  public String getMoney()
  {
    return this.money;
  }

  public String getProductId()
  {
    return this.productId;
  }

  public String getProductIndex()
  {
    return this.productIndex;
  }

  public void setMoney(String money)
  {
    this.money = money;
  }

  public void setProductId(String productId)
  {
    this.productId = productId;
  }

  public void setProductIndex(String productIndex)
  {
    this.productIndex = productIndex;
  }
}
