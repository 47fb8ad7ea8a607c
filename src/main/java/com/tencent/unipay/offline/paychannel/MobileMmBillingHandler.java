/*
 * Dynamic-proxy handler for APMobileMMGamePay billing callbacks: an onBillingFinish call hands its
 * raw argument array to pay.onBillingFinish.
 */
package com.tencent.unipay.offline.paychannel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class MobileMmBillingHandler implements InvocationHandler {

    private APMobileMMGamePay pay;

    MobileMmBillingHandler(APMobileMMGamePay pay) {
        this.pay = pay;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        String method_name = method.getName();
        Object result = null;
        if (method_name.equals("onBillingFinish")) {
            pay.onBillingFinish(args);
        } else if (method_name.equals("equals")) {
            result = Boolean.valueOf(false);
        }
        return result;
    }
}
