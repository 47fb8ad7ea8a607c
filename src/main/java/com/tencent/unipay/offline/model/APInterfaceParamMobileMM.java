/*
 * Keeps one lazily created, shared set of interface parameters. It adds an app id, an app key, a
 * list of pay parameters and a currently selected pay parameter to the base fields. After release,
 * the next singleton call builds a fresh instance.
 */
package com.tencent.unipay.offline.model;

import java.util.ArrayList;
import java.util.List;

public class APInterfaceParamMobileMM extends APInterfaceParamBase
{
  private static APInterfaceParamMobileMM instance = null;
  private String appId;
  private String appKey;
  private APInterfacePayParamMobileMM currentPayParam;
  /**
   * Raw List. getPayParamsList hands out this same object, so a caller's changes affect every user
   * of the singleton.
   */
  private List payParamsList = new ArrayList();

  public static void release()
  {
    instance = null;
  }

  public static APInterfaceParamMobileMM singleton()
  {
    if (instance == null)
    {
      instance = new APInterfaceParamMobileMM();
    }
    return instance;
  }

  public String getAppId()
  {
    return this.appId;
  }

  public String getAppKey()
  {
    return this.appKey;
  }

  /**
   * Null until setCurrentPayParam is called.
   */
  public APInterfacePayParamMobileMM getCurrentPayParam()
  {
    return this.currentPayParam;
  }

  public List getPayParamsList()
  {
    return this.payParamsList;
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public void setAppKey(String appKey)
  {
    this.appKey = appKey;
  }

  public void setCurrentPayParam(APInterfacePayParamMobileMM currentPayParam)
  {
    this.currentPayParam = currentPayParam;
  }

  public void setPayParamsList(List payParamsList)
  {
    this.payParamsList = payParamsList;
  }
}
