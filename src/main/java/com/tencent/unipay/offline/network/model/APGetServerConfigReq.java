/*
 * Builds the encrypted POST that asks the server for its payment configuration for a given amount.
 * The constructor fixes the endpoint paths from the offer id, and startService stores the amount
 * and then starts the request. constructParam puts plain identifying parameters in reqParam and
 * packs the user, device and amount fields into one AES-encrypted "encrypt_msg".
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.security.AESUtils;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.model.APInterfaceParamNet;
import com.tencent.unipay.offline.model.APUserInfo;
import com.tencent.unipay.offline.network.http.APHttpReqPost;

import java.util.HashMap;

public class APGetServerConfigReq extends APHttpReqPost
{
	private String amount; // 支付金额
	
	public void startService(String amount)
	{
		// constructParam reads this field, so it is set before startRequest.
		this.amount = amount;
		startRequest();
	}

	public APGetServerConfigReq()
	{
		super();
		String offerId = APAppDataInfo.singleton().getOfferid();
		// The default path and both forward paths are identical; only the custom path adds the
		// custom CGI segment before the offer id.
		String defaultUrl = "/v1/r/" + String.format("%s/mobile_standalong_proc.fcg", offerId);
		String forwardUrl0 = "/v1/r/" + String.format("%s/mobile_standalong_proc.fcg", offerId);
		String forwardUrl1 = "/v1/r/" + String.format("%s/mobile_standalong_proc.fcg", offerId);
		String customUrl = "";
		try
		{
			customUrl = "/v1/" + String.format("%s/%s/mobile_standalong_proc.fcg", APAppDataInfo.singleton().getCustomCgi(), offerId);
		} catch (Exception e)
		{
			APLog.i(APGetServerConfigReq.class.getName(), "格式化customUrl 异常，errorMsg:" + e.getMessage());
		}
		setUrl(customUrl, defaultUrl, forwardUrl0, forwardUrl1);
	}

	@Override
	public void constructParam() {
		APUserInfo userInfo = APGlobalInfo.singleton().getUserInfo();
		String newKey = APAppDataInfo.singleton().getCryptKey();
		String keyTime = APAppDataInfo.singleton().getCryptKeyTime();

		// 通用参数
		httpParam.reqParam.put("openid", APGlobalInfo.singleton().getUserInfo().getOpenId());
		httpParam.reqParam.put("offer_id", APInterfaceParamNet.singleton().getOfferId());
		httpParam.reqParam.put("key_time", keyTime);
		httpParam.reqParam.put("key_len", "newkey");
		httpParam.reqParam.put("pf", userInfo.getPf());
		httpParam.reqParam.put("pfkey", "pfKey");
		httpParam.reqParam.put("sdkversion", APCommMethod.getVersion());
		
		HashMap msgMap = new HashMap();
		// 用户信息
		msgMap.put("openid", APGlobalInfo.singleton().getUserInfo().getOpenId());
		msgMap.put("openkey", "openkey");
		// "recommend" selects the configuration query; the order upload posts to the same path
		// with "report_order".
		msgMap.put("action", "recommend");
		msgMap.put("operator", APTools.getOperator(APManager.singleton().applicationContext));
				
		// 混合支付参数
		msgMap.put("amt", amount);	
		msgMap.put("mobile", APTools.getPhoneNum(APManager.singleton().applicationContext));
		msgMap.put("device_imei", APTools.getIMEI());
		msgMap.put("format", "json");
		msgMap.put("xg_mid", APAppDataInfo.singleton().getXGMid());
		msgMap.put("session_id", "hy_gameid");
		msgMap.put("session_type", "st_dummy");	
		
		// msg_len is the character length of this plaintext string, not of the encrypted value.
		String msg = APCommMethod.MaptoString(msgMap);
		String encodeData = AESUtils.encrypt(msg, newKey);
		httpParam.reqParam.put("encrypt_msg", encodeData);
		httpParam.reqParam.put("msg_len", Integer.toString(msg.length()));
	}
	
}
