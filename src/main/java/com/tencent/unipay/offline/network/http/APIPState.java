/*
 * Holds access statistics for one IP address, with its city, province and the environment read
 * from the app data singleton when the object is created.
 */
package com.tencent.unipay.offline.network.http;

import com.tencent.unipay.offline.common.APAppDataInfo;

public class APIPState
{
  public String city = "";
  public String ip = "";
  public int accessTimes = 0;
  public int succTimes = 0;
  public int failTimes = 0;
  public int seqFailTimes = 0;
  public int failPercent = 0;
  public int ansTimes = -1;
  public String ipEnv = APAppDataInfo.singleton().getEnv();
  public String province = "";
  
  @Override
  public final boolean equals(Object other)
  {
    // Equality depends only on the ip string.
    other = ((APIPState)other).ip;
    return this.ip.equals(other);
  }
}
