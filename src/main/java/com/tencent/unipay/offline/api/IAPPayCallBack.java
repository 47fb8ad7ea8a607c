/*
 * Caller's callback, passed to init, for pay results and MM init.
 */
package com.tencent.unipay.offline.api;

public interface IAPPayCallBack {
    public void OnPayResult(int resultServerState, String payDescInfo);
    public void onMobileMMInitFinish(String rspDesc);
}
