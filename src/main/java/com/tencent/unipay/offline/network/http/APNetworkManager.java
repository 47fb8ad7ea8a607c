/*
 * Starts five kinds of HTTP requests (data report, IP list, key, server config, order upload)
 * through a lazily created singleton. Each request method builds a request and attaches an answer
 * object, then starts the request. That answer object gets the shared APHttpHandle, the caller's
 * observer, the pendingRequests map and a fixed key. The static cancel methods and
 * stopNetWorkBykey look up requests in that map by the same keys. getInstance must run before
 * either static cancel method, since both read instance directly.
 */
package com.tencent.unipay.offline.network.http;

import com.tencent.unipay.offline.network.model.APGetIPListAns;
import com.tencent.unipay.offline.network.model.APGetIPListReq;
import com.tencent.unipay.offline.network.model.APGetKeyAns;
import com.tencent.unipay.offline.network.model.APGetKeyReq;
import com.tencent.unipay.offline.network.model.APGetServerConfigAns;
import com.tencent.unipay.offline.network.model.APGetServerConfigReq;
import com.tencent.unipay.offline.network.model.APUpLoadDataReportAns;
import com.tencent.unipay.offline.network.model.APUpLoadDataReportReq;
import com.tencent.unipay.offline.network.model.APUploadOrderInfoAns;
import com.tencent.unipay.offline.network.model.APUploadOrderInfoReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class APNetworkManager
{
  public static final String HTTP_KEY_DATAREPORT = "datareport";
  public static final String HTTP_KEY_GETIPLIST = "getIPlist";
  public static final String HTTP_KEY_GETSERVERCONFIG = "getServerConfig";
  public static final String HTTP_KEY_GET_KEY = "getkey";
  public static final String HTTP_KEY_UPLOADORDERINFO = "uploadOrderInfo";
  private static APNetworkManager instance = null;
  /**
   * Key to request, shared with every answer object this manager creates.
   */
  private HashMap pendingRequests = new HashMap();
  
  public static void cancelPreRequest()
  {
    // Only the map is checked for null; instance itself must already exist.
    if (instance.pendingRequests != null)
    {
      // Stops every pending request, then empties the map; the requests are copied into a list
      // before any is stopped.
      ArrayList requests = new ArrayList();
      Iterator iterator = instance.pendingRequests.entrySet().iterator();
      while (iterator.hasNext()) {
        requests.add((APBaseHttpReq)((Map.Entry)iterator.next()).getValue());
      }
      int i = 0;
      int size = requests.size();
      while (i < size)
      {
        ((APBaseHttpReq)requests.get(i)).stopRequest();
        i += 1;
      }
      instance.pendingRequests.clear();
    }
  }
  
  /**
   * Stops the request under key and removes it from the map; an unknown key does nothing.
   */
  public static void cancelRequest(String key)
  {
    APBaseHttpReq req = (APBaseHttpReq)instance.pendingRequests.get(key);
    if (req != null)
    {
      req.stopRequest();
      instance.pendingRequests.remove(key);
    }
  }
  
  public static APNetworkManager getInstance()
  {
    if (instance == null) {
      instance = new APNetworkManager();
    }
    return instance;
  }
  
  public static void release()
  {
    // The next getInstance builds a new manager with an empty map; requests held in the old map
    // are not stopped here.
    instance = null;
  }
  
  public void dataReport(String data, String extra, IAPHttpAnsObserver observer)
  {
    APUpLoadDataReportReq req = new APUpLoadDataReportReq();
    // The key string equals HTTP_KEY_DATAREPORT, so cancelRequest with that constant looks up this
    // same key.
    req.setHttpAns(new APUpLoadDataReportAns(APHttpHandle.getInstanceHandle(), observer, this.pendingRequests, "datareport"));
    req.startService(data, extra);
  }
  
  public void getIpList(IAPHttpAnsObserver observer)
  {
    APGetIPListReq req = new APGetIPListReq();
    req.setHttpAns(new APGetIPListAns(APHttpHandle.getInstanceHandle(), observer, this.pendingRequests, "getIPlist"));
    req.startService();
  }
  
  public void getKey(int keyType, int keyVersion, IAPHttpAnsObserver observer)
  {
    APGetKeyReq req = new APGetKeyReq();
    req.setHttpAns(new APGetKeyAns(APHttpHandle.getInstanceHandle(), observer, this.pendingRequests, "getkey"));
    req.startService(keyType, keyVersion);
  }
  
  public void getServerConfig(String configParam, IAPHttpAnsObserver observer)
  {
    APGetServerConfigReq req = new APGetServerConfigReq();
    req.setHttpAns(new APGetServerConfigAns(APHttpHandle.getInstanceHandle(), observer, this.pendingRequests, "getServerConfig"));
    req.startService(configParam);
  }
  
  public void stopNetWorkBykey(String key)
  {
    // Unlike cancelRequest, the entry stays in pendingRequests after stopping.
    APBaseHttpReq req = (APBaseHttpReq)this.pendingRequests.get(key);
    if (req != null) {
      req.stopRequest();
    }
  }
  
  public void upLoadOrderInfo(String orderInfo, String extra, IAPHttpAnsObserver observer)
  {
    APUploadOrderInfoReq req = new APUploadOrderInfoReq();
    req.setHttpAns(new APUploadOrderInfoAns(APHttpHandle.getInstanceHandle(), observer, this.pendingRequests, "uploadOrderInfo"));
    req.startService(orderInfo, extra);
  }
}
