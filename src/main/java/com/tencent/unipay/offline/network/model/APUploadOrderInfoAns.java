/*
 * Parses the JSON reply to an order upload and, when "ret" is 0, copies the request's sequence
 * into sequence. A null body sets resultCode to -1 with the generic busy message. A non-zero "ret"
 * sets resultMsg from "msg" or "err_code".
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APConstsCode;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.APBaseHttpReq;
import com.tencent.unipay.offline.network.http.APHttpHandle;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class APUploadOrderInfoAns extends APBaseHttpAns
{
	public String	sequence	= "";

	public APUploadOrderInfoAns(APHttpHandle handle, IAPHttpAnsObserver listener, HashMap resultMap, String parserType)
	{
		super(handle, listener, resultMap, parserType);
	}

	@Override
	public void onErrorAns(APBaseHttpReq req)
	{

	}

	@Override
	public void onFinishAns(byte[] data, APBaseHttpReq req)
	{
		super.onFinishAns(data, req);
		if (null == data)
		{
			resultCode = -1;
			resultMsg = "系统繁忙,请稍后再试" + "\n" + APConstsCode.getErrorCode(1004);
			return;
		}
		try
		{
			String resultData = new String(data);
			APLog.i(APUploadOrderInfoAns.class.getName(), "resultData=" + resultData);
			JSONObject json = new JSONObject(resultData);
			String ret = json.getString("ret");
			resultCode = Integer.parseInt(ret);
			if (0 == resultCode)
			{
				this.sequence = req.sequence;			
				APLog.i(APUploadOrderInfoAns.class.getName(), "订单上报成功！");
			}
			else
			{
				resultMsg = json.getString("msg");
				String errCode = json.getString("err_code");
				// A non-empty err_code overrides "msg": err_code "E7" yields the busy text plus
				// "\n(E7)".
				if (!errCode.equals("")) 
				{
					resultMsg = "系统繁忙,请稍后再试" + "\n(" + errCode + ")";
				}
			}
		} catch (JSONException e)
		{
			// Parse errors are only logged. resultCode keeps whatever super.onFinishAns or the
			// lines above left, and sequence is not set.
			APLog.i(APUploadOrderInfoAns.class.getName(), "解析json异常，errorMsg:" + e.getMessage());
		}
	}

	@Override
	public void onReceiveAns(byte[] data, int progress, long bytes, APBaseHttpReq req)
	{

	}

	@Override
	public void onStartAns(APBaseHttpReq req)
	{

	}

	@Override
	public void onStopAns(APBaseHttpReq req)
	{

	}
}
