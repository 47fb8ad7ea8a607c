/*
 * Plain bean for one order: its id, its pay date-time as an unparsed string and its pay money as
 * an int, all set and read without checks.
 */
package com.tencent.unipay.offline.model;

public class APOrderInfo
{
  private String orderId;
  private String payDateTime;
  private int payMoney;

  public String getOrderId()
  {
    return this.orderId;
  }

  public String getPayDateTime()
  {
    return this.payDateTime;
  }

  public int getPayMoney()
  {
    return this.payMoney;
  }

  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }

  public void setPayDateTime(String payDateTime)
  {
    this.payDateTime = payDateTime;
  }

  public void setPayMoney(int payMoney)
  {
    this.payMoney = payMoney;
  }
}
