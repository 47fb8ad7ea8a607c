package com.tencent.unipay.offline.network.http;

/**
 * 后台换key(补报订单时使用)，与APGetKeyManager做同样的换key
 */
public class APBackGroundGetKeyManager extends APGetKeyManager {
}
