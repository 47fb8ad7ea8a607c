/*
 * Builds the key-exchange POST request, whose user fields are sent AES-encrypted with
 * APTools.getKey(). The constructor picks the request paths from the offer id and the custom CGI.
 * startService stores the key type and version, then starts the request, and the base request
 * calls constructParam to fill the plain fields and the encrypted message. startService must set
 * keyType and keyVersion before startRequest, because constructParam reads them.
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.security.AESUtils;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.network.http.APHttpReqPost;

import java.util.HashMap;

/**
 * 换key请求：用户信息以当前key(基础key)加密后发送
 */
public class APGetKeyReq extends APHttpReqPost
{
	private int keyType;
	private int keyVersion;

	public APGetKeyReq()
	{
		String offerId = APAppDataInfo.singleton().getOfferid();
		// With offer id 1450001234 this gives /v1/r/1450001234/get_key, and the same path fills
		// the last three setUrl slots.
		String url = "/v1/r/" + String.format("%s/get_key", offerId);
		String customUrl = "/v1/" + String.format("%s/%s/get_key", APAppDataInfo.singleton().getCustomCgi(), offerId);
		setUrl(customUrl, url, url, url);
	}

	public void startService(int keyType, int keyVersion)
	{
		this.keyType = keyType;
		this.keyVersion = keyVersion;
		startRequest();
	}

	@Override
	public void constructParam()
	{
		String openId = APGlobalInfo.singleton().getUserInfo().getOpenId();
		httpParam.reqParam.put("openid", openId);
		httpParam.reqParam.put("offer_id", APAppDataInfo.singleton().getOfferid());
		httpParam.reqParam.put("pf", APGlobalInfo.singleton().getUserInfo().getPf());
		httpParam.reqParam.put("sdkversion", APCommMethod.getVersion());

		// The openid goes both in clear in reqParam and inside this encrypted message.
		HashMap msgMap = new HashMap();
		msgMap.put("openid", openId);
		msgMap.put("key_type", String.valueOf(keyType));
		msgMap.put("key_version", String.valueOf(keyVersion));
		msgMap.put("xg_mid", APAppDataInfo.singleton().getXGMid());
		String msg = APCommMethod.MaptoString(msgMap);
		httpParam.reqParam.put("encrypt_msg", AESUtils.encrypt(msg, APTools.getKey()));
		// msg_len is the character length of the plaintext message before encryption, not the
		// length of the cipher text.
		httpParam.reqParam.put("msg_len", Integer.toString(msg.length()));
	}
}
