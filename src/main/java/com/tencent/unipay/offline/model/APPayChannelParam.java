/*
 * Describes one pay channel by name, level, maximum quota and state. It also serves as a
 * Comparator that sorts such channels by level and, unlike the pay-parameter comparators, returns
 * 0 for equal levels.
 */
package com.tencent.unipay.offline.model;

import java.util.Comparator;

public class APPayChannelParam
  implements Comparator
{
  private String channelName;
  /**
   * The only field compare reads, so name, quota and state have no effect on sort order.
   */
  private int level;
  private int maxQuota;
  private String state;

  /**
   * Orders by level ascending, so lower levels come first. Equal levels give 0.
   */
  @Override
  public int compare(Object first, Object second)
  {
    // Casting objects of any other type throws ClassCastException.
    APPayChannelParam left = (APPayChannelParam)first;
    APPayChannelParam right = (APPayChannelParam)second;
    int result;
    if (left.getLevel() < right.getLevel())
      result = -1;
    else if (left.getLevel() > right.getLevel())
      result = 1;
    else
      result = 0;
    return result;
  }

  public String getChannelName()
  {
    return this.channelName;
  }

  public int getLevel()
  {
    return this.level;
  }

  public int getMaxQuota()
  {
    return this.maxQuota;
  }

  public String getState()
  {
    return this.state;
  }

  public void setChannelName(String channelName)
  {
    this.channelName = channelName;
  }

  public void setLevel(int level)
  {
    this.level = level;
  }

  public void setMaxQuota(int maxQuota)
  {
    this.maxQuota = maxQuota;
  }

  public void setState(String state)
  {
    this.state = state;
  }
}
