/*
 * Builds the encrypted POST that reports a finished order's data to the server. startService
 * records the order data and its sequence, then starts the request. constructParam puts plain
 * identifying parameters in reqParam. It packs the user, device and URL-encoded order data into
 * one AES-encrypted "encrypt_msg" and adds the plaintext length.
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.security.AESUtils;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.model.APUserInfo;
import com.tencent.unipay.offline.network.http.APHttpReqPost;

import java.util.HashMap;

public class APUploadOrderInfoReq extends APHttpReqPost
{
	private String	dataInfo;

	public void startService(String dataInfo, String sequence)
	{
		// Both fields are set before startRequest: constructParam reads dataInfo, and
		// APUploadOrderInfoAns copies the request's sequence on success.
		this.dataInfo = dataInfo;
		this.sequence = sequence;
		startRequest();
	}

	public APUploadOrderInfoReq()
	{
		String offerId = APAppDataInfo.singleton().getOfferid();
		String defaultUrl = "/v1/r/" + String.format("%s/mobile_standalong_proc.fcg", offerId);
		String forwardUrl0 = "/v1/r/" + String.format("%s/mobile_standalong_proc.fcg", offerId);
		String forwardUrl1 = "/v1/r/" + String.format("%s/mobile_standalong_proc.fcg", offerId);
		String customUrl = "";
		try
		{
			customUrl = "/v1/" + String.format("%s/%s/mobile_standalong_proc.fcg", APAppDataInfo.singleton().getCustomCgi(), offerId);
		} catch (Exception e)
		{
			APLog.i(APUploadOrderInfoReq.class.getName(), "格式化customUrl 异常，errorMsg:" + e.getMessage());
		}
		setUrl(customUrl, defaultUrl, forwardUrl0, forwardUrl1);
	}

	@Override
	public void constructParam() {
		APUserInfo userInfo = APGlobalInfo.singleton().getUserInfo();
		String newKey = APAppDataInfo.singleton().getCryptKey();
		String keyTime = APAppDataInfo.singleton().getCryptKeyTime();
		// 通用参数
		httpParam.reqParam.put("offer_id", APAppDataInfo.singleton().getOfferid());
		httpParam.reqParam.put("openid", APGlobalInfo.singleton().getUserInfo().getOpenId());
		httpParam.reqParam.put("key_time", keyTime);
		httpParam.reqParam.put("key_len", "newkey");
		httpParam.reqParam.put("pf", userInfo.getPf());
		httpParam.reqParam.put("pfkey", "pfKey");
		httpParam.reqParam.put("sdkversion", APCommMethod.getVersion());
		HashMap msgMap = new HashMap();
		// 用户信息
		msgMap.put("openid", APGlobalInfo.singleton().getUserInfo().getOpenId());
		msgMap.put("openkey", "openkey");
		msgMap.put("format", "json");
		msgMap.put("xg_mid", APAppDataInfo.singleton().getXGMid());
		msgMap.put("session_id", "hy_gameid");
		msgMap.put("session_type", "st_dummy");
		// The endpoint path is the same one the configuration request uses; "report_order" is what
		// selects the order upload.
		msgMap.put("action", "report_order");
		// The order data is URL-encoded before it joins the map and is encrypted with the rest.
		msgMap.put("data_info", APTools.urlEncode(dataInfo, 1));
		msgMap.put("mobile", APTools.getPhoneNum(APManager.singleton().applicationContext));
		msgMap.put("device_imei", APTools.getIMEI());

		String msg = APCommMethod.MaptoString(msgMap);
		String encodeData = AESUtils.encrypt(msg, newKey);
		httpParam.reqParam.put("encrypt_msg", encodeData);
		// msg_len counts the characters of the plaintext, not of the encrypted value.
		httpParam.reqParam.put("msg_len", Integer.toString(msg.length()));
	}

}
