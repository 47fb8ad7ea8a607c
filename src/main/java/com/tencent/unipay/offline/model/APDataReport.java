/*
 * Carries the values of one data report in public, mutable fields, which the constructor presets
 * to placeholder values.
 */
package com.tencent.unipay.offline.model;

public class APDataReport
{
  public String billingIndex;
  public String channelId;
  public String devType;
  public String extra;
  public String gamesId;
  public String goodsId;
  public String iformat;
  public String imei;
  public String offerId;
  public String operator;
  public int payGameBase;
  public String point;
  public String sequenceId;
  public String serviceCode;
  public String times;
  public String userId;
  public String money;
  public String amount;
  public int mobileGameBase;
  public int unicomGameBase;

  public APDataReport()
  {
    // sequenceId is the millisecond time followed by i, a number from 0 to 99 with one or two
    // digits. For example, time 1000 and i 7 give "10007". times is read by a second clock call,
    // so it can differ from that prefix.
    int i = (int)(100.0D * Math.random());
    this.sequenceId = (String.valueOf(System.currentTimeMillis()) + i);
    this.times = String.valueOf(System.currentTimeMillis());
    this.offerId = "-1";
    this.gamesId = "-1";
    this.serviceCode = "-1";
    // userId starts at "0", not "-1". mobileGameBase and unicomGameBase are never set here, so
    // they stay 0 while payGameBase is -1.
    this.userId = "0";
    this.channelId = "-1";
    this.goodsId = "-1";
    this.devType = "-1";
    this.operator = "-1";
    this.amount = "-1";
    this.point = "-1";
    this.money = "-1";
    this.imei = "-1";
    this.iformat = "-1";
    this.payGameBase = -1;
    this.extra = "-1";
    this.billingIndex = "-1";
  }
}
