/*
 * Requests the address list for the current offer and environment, posting offer_id, env and
 * sdkversion. The path includes the offer id, and the custom environment uses a path that also
 * carries the custom CGI value.
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.network.http.APHttpReqPost;

/**
 * 获取当前环境的服务器地址列表
 */
public class APGetIPListReq extends APHttpReqPost
{
	public APGetIPListReq()
	{
		String offerId = APAppDataInfo.singleton().getOfferid();
		// Example: offer id "123" gives "/v1/r/123/get_ip_list".
		String url = "/v1/r/" + String.format("%s/get_ip_list", offerId);
		String customUrl = "/v1/" + String.format("%s/%s/get_ip_list", APAppDataInfo.singleton().getCustomCgi(), offerId);
		// The paths are fixed at construction, while constructParam reads offer id and env again
		// when the request starts.
		setUrl(customUrl, url, url, url);
	}

	public void startService()
	{
		startRequest();
	}

	@Override
	public void constructParam()
	{
		httpParam.reqParam.put("offer_id", APAppDataInfo.singleton().getOfferid());
		httpParam.reqParam.put("env", APAppDataInfo.singleton().getEnv());
		httpParam.reqParam.put("sdkversion", APCommMethod.getVersion());
	}
}
