/*
 * Reads the reply to a log upload and, on success, copies the request's sequence into its own
 * field. resultCode changes only on success; any other outcome keeps what the base class set.
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.APBaseHttpReq;
import com.tencent.unipay.offline.network.http.APHttpHandle;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;

import java.util.HashMap;

/**
 * Handles the log upload reply. A reply with a '0' sets resultCode 0 and hands on the batch id.
 */
public class APUpLoadDataReportAns extends APBaseHttpAns
{
	/**
	 * Stays empty until a successful reply copies req.sequence, which
	 * APUpLoadDataReportReq.startService sets.
	 */
	public String	sequence	= "";

	public APUpLoadDataReportAns(APHttpHandle handle, IAPHttpAnsObserver listener, HashMap resultMap, String parserType)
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
		// Without a request there is no sequence to copy, so the body is ignored.
		if (null == req)
		{
			return;
		}
		try
		{
			// A null body throws here and is only logged by the catch below.
			String resultData = new String(data);
			APLog.i(APUpLoadDataReportAns.class.getName(), "resultData=" + resultData);
			// This is a plain substring test on the whole body, with no JSON parsing.
			if (resultData.contains("0"))
			{
				resultCode = 0;
				this.sequence = req.sequence;
				APLog.i(APUpLoadDataReportAns.class.getName(), "日志上报成功！");
			}
		} catch (Exception e)
		{
			APLog.i(APUpLoadDataReportAns.class.getName(), "解析json异常，errorMsg:" + e.getMessage());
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
