/*
 * Holds a user's openId, which starts empty, and pf, which starts null, alongside a set of fixed
 * public constants.
 */
package com.tencent.unipay.offline.model;

public class APUserInfo
{
  /**
   * These are compile-time constants, so classes that read them get the values inlined when they
   * are compiled.
   */
  public static final int GETTOKENTYPE_SDK = 2;
  public static final boolean IS_CAN_CHANGE = false;
  public static final int MALL_TYPE_DEFAULT = 0;
  public static final String OPEN_KEY = "openkey";
  public static final String PF_KEY = "pfKey";
  public static final String SESSION_ID = "hy_gameid";
  public static final String SESSION_TYPE = "st_dummy";
  public static final String ZONE_ID = "1";
  private String openId = "";
  private String pf;

  public String getOpenId()
  {
    return this.openId;
  }

  public String getPf()
  {
    return this.pf;
  }

  public void setOpenId(String openId)
  {
    this.openId = openId;
  }

  public void setPf(String pf)
  {
    this.pf = pf;
  }
}
