/*
 * Keeps one lazily created, shared set of interface parameters. It adds a provider, a service
 * telephone number, a list of pay parameters and a currently selected pay parameter to the base
 * fields. release drops the instance, so the next singleton call returns a fresh one with an empty
 * list.
 */
package com.tencent.unipay.offline.model;

import java.util.ArrayList;
import java.util.List;

public class APInterfaceParamMobileHe extends APInterfaceParamBase
{
  private static APInterfaceParamMobileHe instance = null;
  private APInterfacePayParamMobileHe currentPayParam;
  /**
   * Raw List with no element type check. The getter returns this same list, so additions by
   * callers change the shared state, and the setter replaces it outright.
   */
  private List payParamsList = new ArrayList();
  private String provider;
  private String serviceTel;

  public static void release()
  {
    instance = null;
  }

  public static APInterfaceParamMobileHe singleton()
  {
    if (instance == null)
    {
      instance = new APInterfaceParamMobileHe();
    }
    return instance;
  }

  /**
   * Null until setCurrentPayParam is called.
   */
  public APInterfacePayParamMobileHe getCurrentPayParam()
  {
    return this.currentPayParam;
  }

  public List getPayParamsList()
  {
    return this.payParamsList;
  }

  public String getProvider()
  {
    return this.provider;
  }

  public String getServiceTel()
  {
    return this.serviceTel;
  }

  public void setCurrentPayParam(APInterfacePayParamMobileHe currentPayParam)
  {
    this.currentPayParam = currentPayParam;
  }

  public void setPayParamsList(List payParamsList)
  {
    this.payParamsList = payParamsList;
  }

  public void setProvider(String provider)
  {
    this.provider = provider;
  }

  public void setServiceTel(String serviceTel)
  {
    this.serviceTel = serviceTel;
  }
}
