/*
 * Parses the key-change reply on the worker thread, before the observer runs. With ret 0 it stores
 * the three values under the current user's openId through APSecretKeyManager and makes them
 * current in APAppDataInfo, so APGetKeyManager can read the new crypt key from there. Otherwise it
 * keeps the server's msg; any parse failure becomes result code -1 with a system-error message.
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.security.APSecretKeyManager;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.APBaseHttpReq;
import com.tencent.unipay.offline.network.http.APHttpHandle;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 解析换key应答(ret、secret_key、crypt_key、key_time)，成功时按openid保存秘钥并设为当前秘钥
 */
public class APGetKeyAns extends APBaseHttpAns
{
	public APGetKeyAns(APHttpHandle handle, IAPHttpAnsObserver listener, HashMap resultMap, String parserType)
	{
		super(handle, listener, resultMap, parserType);
	}

	@Override
	public void onFinishAns(byte[] data, APBaseHttpReq req)
	{
		super.onFinishAns(data, req);
		try
		{
			JSONObject json = new JSONObject(new String(data, "UTF-8"));
			resultCode = Integer.parseInt(json.getString("ret").trim());
			if (0 == resultCode)
			{
				// All three fields are read before anything is stored, so a missing field throws
				// before a partial set is saved.
				String secretKey = json.getString("secret_key");
				String cryptKey = json.getString("crypt_key");
				String keyTime = json.getString("key_time");
				// Requires the global user info to be set; the keys are stored per openId.
				String openId = APGlobalInfo.singleton().getUserInfo().getOpenId();
				// Stored in preferences first, then made current in memory.
				APSecretKeyManager.getInstance(APManager.singleton().applicationContext).saveKeys(openId, secretKey, cryptKey, keyTime);
				APAppDataInfo.singleton().setSecretKey(secretKey);
				APAppDataInfo.singleton().setCryptKey(cryptKey);
				APAppDataInfo.singleton().setCryptKeyTime(keyTime);
			}
			else
			{
				resultMsg = json.optString("msg");
			}
		} catch (Exception e)
		{
			// Overwrites a ret of 0 already parsed, so a reply that lacks a key field is reported
			// as a failure, not a success.
			resultCode = -1;
			resultMsg = APConsts.ERROR_INFO_SYSTEMERROR;
			APLog.i(APGetKeyAns.class.getName(), "解析json异常，errorMsg:" + e.getMessage());
		}
	}
}
