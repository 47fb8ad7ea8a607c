/*
 * Holds billing data for one item and also serves as a Comparator over such items, keyed on
 * productIndex parsed as an integer.
 */
package com.tencent.unipay.offline.model;

import java.util.Comparator;

public class APInterfacePayParamMobileHe
  implements Comparator
{
  private String billingIndex;
  private String goodsId;
  private String goodsName;
  /**
   * isRepeated and useSms default to false, and propsType defaults to 0.
   */
  private boolean isRepeated;
  private String money;
  private String productIndex;
  private int propsType;
  private boolean useSms;

  @Override
  public int compare(Object first, Object second)
  {
    // Only the two arguments are compared, and the instance this is called on plays no part.
    APInterfacePayParamMobileHe left = (APInterfacePayParamMobileHe)first;
    APInterfacePayParamMobileHe right = (APInterfacePayParamMobileHe)second;
    int result;
    // Ascending: a smaller index gives -1 and every other case gives 1, so the result is never 0.
    // For example, "2" against "5" gives -1, "5" against "2" gives 1, and "3" against "3" gives 1.
    // A null or non-integer productIndex makes parseInt throw NumberFormatException.
    if (Integer.parseInt(left.productIndex) < Integer.parseInt(right.productIndex))
      result = -1;
    else
      result = 1;
    return result;
  }

  public String getBillingIndex()
  {
    return this.billingIndex;
  }

  public String getGoodsId()
  {
    return this.goodsId;
  }

  public String getGoodsName()
  {
    return this.goodsName;
  }

  public boolean getIsRepeated()
  {
    return this.isRepeated;
  }

  public String getMoney()
  {
    return this.money;
  }

  public String getProductIndex()
  {
    return this.productIndex;
  }

  public int getPropsType()
  {
    return this.propsType;
  }

  public boolean getUseSms()
  {
    return this.useSms;
  }

  public void setBillingIndex(String billingIndex)
  {
    this.billingIndex = billingIndex;
  }

  public void setGoodsId(String goodsId)
  {
    this.goodsId = goodsId;
  }

  public void setGoodsName(String goodsName)
  {
    this.goodsName = goodsName;
  }

  public void setIsRepeated(boolean isRepeated)
  {
    this.isRepeated = isRepeated;
  }

  public void setMoney(String money)
  {
    this.money = money;
  }

  public void setProductIndex(String productIndex)
  {
    this.productIndex = productIndex;
  }

  public void setPropsType(int propsType)
  {
    this.propsType = propsType;
  }

  public void setUseSms(boolean useSms)
  {
    this.useSms = useSms;
  }
}
