/*
 * Keeps one lazily created, shared interface-parameter set that adds only a list of pay parameters
 * to the base fields. release makes the next singleton call start fresh.
 */
package com.tencent.unipay.offline.model;

import java.util.ArrayList;
import java.util.List;

public class APInterfaceParamNet extends APInterfaceParamBase
{
  private static APInterfaceParamNet instance = null;
  /**
   * Raw List, returned as-is by the getter and replaced whole by the setter.
   */
  private List payParamsList = new ArrayList();

  public static void release()
  {
    instance = null;
  }

  public static APInterfaceParamNet singleton()
  {
    if (instance == null)
    {
      instance = new APInterfaceParamNet();
    }
    return instance;
  }

  public List getPayParamsList()
  {
    return this.payParamsList;
  }

  public void setPayParamsList(List payParamsList)
  {
    this.payParamsList = payParamsList;
  }
}
