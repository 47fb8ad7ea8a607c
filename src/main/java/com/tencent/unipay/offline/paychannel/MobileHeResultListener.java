package com.tencent.unipay.offline.paychannel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy handler that passes onResult arguments to APMobileHEGamePay. equals answers false, and
 * every other method returns null.
 */
final class MobileHeResultListener implements InvocationHandler {

    private APMobileHEGamePay pay;

    MobileHeResultListener(APMobileHEGamePay tay) {
        pay = tay;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object aobj[]) {
        String method_name = method.getName();
        Object result = null;
        if (method_name.equals("onResult")) {
            pay.onPayResult(aobj);
        } else if (method_name.equals("equals")) {
            result = Boolean.valueOf(false);
        }
        return result;
    }
}
