/*
 * Int result codes: 1 success, -1 fail, 0 cancel, 2 timeout.
 */
package com.tencent.unipay.offline.api;

public class APPayResultState {
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAIL = -1;
    public static final int PAY_CANCEL = 0;
    public static final int PAY_TIMEOUT = 2;
}
