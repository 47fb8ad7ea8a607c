/*
 * Keeps one lazily created, shared set of interface parameters with a pay-parameter list and a
 * current pay parameter on top of the base fields. release makes the next singleton call start
 * fresh.
 */
package com.tencent.unipay.offline.model;

import java.util.ArrayList;
import java.util.List;

public class APInterfaceParamTelecomAi extends APInterfaceParamBase
{
  private static APInterfaceParamTelecomAi instance = null;
  private APInterfacePayParamTelecomAi currentPayParam;
  /**
   * Raw List shared through the getter and not copied.
   */
  private List payParamsList = new ArrayList();

  public static void release()
  {
    instance = null;
  }

  public static APInterfaceParamTelecomAi singleton()
  {
    if (instance == null)
    {
      instance = new APInterfaceParamTelecomAi();
    }
    return instance;
  }

  /**
   * Null until setCurrentPayParam is called.
   */
  public APInterfacePayParamTelecomAi getCurrentPayParam()
  {
    return this.currentPayParam;
  }

  public List getPayParamsList()
  {
    return this.payParamsList;
  }

  public void setCurrentPayParam(APInterfacePayParamTelecomAi currentPayParam)
  {
    this.currentPayParam = currentPayParam;
  }

  public void setPayParamsList(List payParamsList)
  {
    this.payParamsList = payParamsList;
  }
}
