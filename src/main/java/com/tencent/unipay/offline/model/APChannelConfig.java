/*
 * Holds one shared, lazily created record of pay limits, running pay totals and user fields, with
 * a plain getter and setter for each field. singleton creates the instance on its first call and
 * returns it until release clears it. The next call after that starts again from the field
 * defaults.
 */
package com.tencent.unipay.offline.model;

public class APChannelConfig
{
  /**
   * Null until singleton is first called, and null again after release.
   */
  private static APChannelConfig instance = null;
  /**
   * Defaults are a count limit of 4 with a window of 60 and a quota of 80.0 with a window of 1440.
   * The code gives no units for them.
   */
  private int limitNum = 4;
  private int limitNumTimes = 60;
  private float limitQuota = 80.0F;
  private int limitQuotaTimes = 1440;
  /**
   * Both time fields are strings that stay null until set, and no format is checked here.
   */
  private String numLimitLongestPaySuccessTime;
  /**
   * payChannel, userId and userState start empty rather than null, so reading them before a set
   * gives "".
   */
  private String payChannel = "";
  /**
   * payTotalNum and payTotalQuota start at 0. payTotalQuota is an int while limitQuota is a float.
   */
  private int payTotalNum;
  private int payTotalQuota;
  private String quotaLimitLongestPaySuccessTime;
  private String userId = "";
  private String userState = "";
  private int version = 1;

  public static void release()
  {
    instance = null;
  }

  /**
   * State set through the setters lasts across every caller until release.
   */
  public static APChannelConfig singleton()
  {
    if (instance == null)
    {
      instance = new APChannelConfig();
    }
    return instance;
  }

  public int getLimitNum()
  {
    return this.limitNum;
  }

  public int getLimitNumTimes()
  {
    return this.limitNumTimes;
  }

  public float getLimitQuota()
  {
    return this.limitQuota;
  }

  public int getLimitQuotaTimes()
  {
    return this.limitQuotaTimes;
  }

  public String getNumLimitLongestPaySuccessTime()
  {
    return this.numLimitLongestPaySuccessTime;
  }

  public String getPayChannel()
  {
    return this.payChannel;
  }

  public int getPayTotalNum()
  {
    return this.payTotalNum;
  }

  public int getPayTotalQuota()
  {
    return this.payTotalQuota;
  }

  public String getQuotaLimitLongestPaySuccessTime()
  {
    return this.quotaLimitLongestPaySuccessTime;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public String getUserState()
  {
    return this.userState;
  }

  public int getVersion()
  {
    return this.version;
  }

  public void setLimitNum(int limitNum)
  {
    this.limitNum = limitNum;
  }

  public void setLimitNumTimes(int limitNumTimes)
  {
    this.limitNumTimes = limitNumTimes;
  }

  public void setLimitQuota(float limitQuota)
  {
    this.limitQuota = limitQuota;
  }

  public void setLimitQuotaTimes(int limitQuotaTimes)
  {
    this.limitQuotaTimes = limitQuotaTimes;
  }

  public void setNumLimitLongestPaySuccessTime(String numLimitLongestPaySuccessTime)
  {
    this.numLimitLongestPaySuccessTime = numLimitLongestPaySuccessTime;
  }

  public void setPayChannel(String payChannel)
  {
    this.payChannel = payChannel;
  }

  public void setPayTotalNum(int payTotalNum)
  {
    this.payTotalNum = payTotalNum;
  }

  public void setPayTotalQuota(int payTotalQuota)
  {
    this.payTotalQuota = payTotalQuota;
  }

  public void setQuotaLimitLongestPaySuccessTime(String quotaLimitLongestPaySuccessTime)
  {
    this.quotaLimitLongestPaySuccessTime = quotaLimitLongestPaySuccessTime;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public void setUserState(String userState)
  {
    this.userState = userState;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }
}
