/*
 * Keeps one lazily created, shared set of interface parameters with a pay-parameter list and a
 * current pay parameter on top of the base fields. release makes the next singleton call start
 * fresh.
 */
package com.tencent.unipay.offline.model;

import java.util.ArrayList;
import java.util.List;

public class APInterfaceParamUnicomWo extends APInterfaceParamBase
{
  private static APInterfaceParamUnicomWo instance = null;
  private APInterfacePayParamUnicomWo currentPayParam;
  /**
   * Raw List shared through the getter and not copied.
   */
  private List payParamsList = new ArrayList();

  public static void release()
  {
    instance = null;
  }

  public static APInterfaceParamUnicomWo singleton()
  {
    if (instance == null)
    {
      instance = new APInterfaceParamUnicomWo();
    }
    return instance;
  }

  /**
   * Null until setCurrentPayParam is called.
   */
  public APInterfacePayParamUnicomWo getCurrentPayParam()
  {
    return this.currentPayParam;
  }

  public List getPayParamsList()
  {
    return this.payParamsList;
  }

  public void setCurrentPayParam(APInterfacePayParamUnicomWo currentPayParam)
  {
    this.currentPayParam = currentPayParam;
  }

  public void setPayParamsList(List payParamsList)
  {
    this.payParamsList = payParamsList;
  }
}
