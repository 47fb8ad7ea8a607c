/*
 * Parses the reply to an address-list request on the worker thread, before the observer is told.
 * With ret 0 it joins the ip_list entries with commas and passes them to APIPList.saveIPList,
 * which stores them for the current environment and rebuilds the list. Otherwise it keeps the
 * server's msg.
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.APBaseHttpReq;
import com.tencent.unipay.offline.network.http.APHttpHandle;
import com.tencent.unipay.offline.network.http.APIPList;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器下发的地址列表(ret、ip_list)并保存
 */
public class APGetIPListAns extends APBaseHttpAns
{
	public APGetIPListAns(APHttpHandle handle, IAPHttpAnsObserver listener, HashMap resultMap, String parserType)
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
			// getString also returns a numeric ret as text, so both 0 and "0" parse. A non-integer
			// ret throws, leaving resultCode at -1.
			resultCode = Integer.parseInt(json.getString("ret").trim());
			if (0 == resultCode)
			{
				JSONArray ipArray = json.getJSONArray("ip_list");
				StringBuilder ips = new StringBuilder();
				for (int i = 0; i < ipArray.length(); i++)
				{
					if (ips.length() > 0)
					{
						ips.append(",");
					}
					// Entries are trimmed and comma-joined: ["a ", "b"] becomes "a,b".
					ips.append(ipArray.getString(i).trim());
				}
				// An empty ip_list leaves the stored list untouched.
				if (ips.length() > 0)
				{
					APIPList.getInstance(APManager.singleton().applicationContext).saveIPList(ips.toString());
				}
			}
			else
			{
				resultMsg = json.optString("msg");
			}
		} catch (Exception e)
		{
			// Parse failures are only logged; resultCode keeps whatever was set before the
			// failure.
			APLog.i(APGetIPListAns.class.getName(), "解析json异常，errorMsg:" + e.getMessage());
		}
	}
}
