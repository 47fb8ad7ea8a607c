/*
 * Bridges a dynamic proxy to APMobileHEGamePay. An onResult call forwards its whole argument array
 * to onPayResult, equals always answers false, and any other method returns null.
 */
package com.tencent.unipay.offline.paychannel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class MobileHeResultHandler implements InvocationHandler {

    private APMobileHEGamePay pay;

    MobileHeResultHandler(APMobileHEGamePay pay) {
        this.pay = pay;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        String method_name = method.getName();
        Object result = null;
        if (method_name.equals("onResult")) {
            pay.onPayResult(args);
        } else if (method_name.equals("equals")) {
            result = Boolean.valueOf(false);
        }
        return result;
    }
}
