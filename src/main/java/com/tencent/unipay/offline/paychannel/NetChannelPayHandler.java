/*
 * Dynamic-proxy handler that turns a MidasPayCallBack call into APNetChannelPay.onPayResult and
 * then logs the callback.
 */
package com.tencent.unipay.offline.paychannel;

import com.tencent.unipay.offline.common.APLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class NetChannelPayHandler implements InvocationHandler {

    private APNetChannelPay pay;

    NetChannelPayHandler(APNetChannelPay pay) {
        this.pay = pay;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        String method_name = method.getName();
        Object result = null;
        if (method_name.equals("MidasPayCallBack")) {
            // Only the first argument is passed on, so the callback must carry at least one
            // argument or this throws ArrayIndexOutOfBoundsException.
            pay.onPayResult(args[0]);
            APLog.i(" com.tencent.unipay.offline.paychannel.APNetChannelPay", "联网支付回调");
        } else if (method_name.equals("equals")) {
            result = Boolean.valueOf(false);
        }
        return result;
    }
}
