/*
 * Sends a prepared log report to the log_data endpoint, carrying the report text as the URL
 * parameters.
 */
package com.tencent.unipay.offline.network.model;

import android.text.TextUtils;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.network.http.APHttpReqPost;

public class APUpLoadDataReportReq extends APHttpReqPost
{
	public APUpLoadDataReportReq()
	{
		String offerId = APAppDataInfo.singleton().getOfferid();
		String defaultUrl = "/v1/r/" + String.format("%s/log_data", offerId);
		String forwardUrl0 = "/v1/r/" + String.format("%s/log_data", offerId);
		// Only this forward path uses the "800" segment; the others use "r".
		String forwardUrl1 = "/v1/800/" + String.format("%s/log_data", offerId);
		String customUrl = "";
		try
		{
			customUrl = "/v1/" + String.format("%s/%s/log_data", APAppDataInfo.singleton().getCustomCgi(), offerId);
		} catch (Exception e)
		{
			APLog.i(APUpLoadDataReportReq.class.getName(), "格式化customUrl 异常，errorMsg:" + e.getMessage());
		}
		setUrl(customUrl, defaultUrl, forwardUrl0, forwardUrl1);
	}

	public void startService(String dataReport, String sequence)
	{
		// The sequence is stored even when the report is null or empty, and then no request
		// starts.
		this.sequence = sequence;
		if ((null != dataReport)
				&& (!TextUtils.isEmpty(dataReport)))
		{
			APLog.i(APUpLoadDataReportReq.class.getName(), "dataReport:" + dataReport);
			// The report string is used as given for the URL parameters; this class adds nothing
			// to reqParam.
			httpParam.urlParams = dataReport;
			startRequest();
		}
	}

}
