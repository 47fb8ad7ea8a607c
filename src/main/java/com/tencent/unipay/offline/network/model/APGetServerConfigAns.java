/*
 * Turns the server's JSON configuration reply into fields that callers read through the getters.
 * onFinishAns runs after the base class has handled the bytes. A null body or malformed JSON sets
 * resultCode to -1 with a generic busy message, and a non-zero "ret" fills resultMsg from the
 * reply. A "ret" of 0 fills the recommended channel, the two flags, the count and amount limits,
 * and one map per channel in hfChannelList. The list is created in the constructor and onFinishAns
 * only appends to it, so each parsed reply adds its channels after any already held.
 */
package com.tencent.unipay.offline.network.model;

import com.tencent.unipay.offline.common.APConstsCode;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.network.http.APBaseHttpAns;
import com.tencent.unipay.offline.network.http.APBaseHttpReq;
import com.tencent.unipay.offline.network.http.APHttpHandle;
import com.tencent.unipay.offline.network.http.IAPHttpAnsObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGetServerConfigAns extends APBaseHttpAns
{
	private List		hfChannelList;		// 渠道列表信息
	private String		recommendChannelCode;	// 推荐渠道码
	private String 		isAllowHfpay; 		// 是否允许混合支付
 	private String 		isBlackState; 		// 是否在黑名单
	/**
	 * Stays 0 when no policy entry carries "policy_buylimit"; the other three limit fields
	 * likewise keep 0 without their keys.
	 */
	private int 		limitQuota; 		// 全局限额
	private int 		limitQuotaTime; 	// 限额周期
	private int 		limitBuyNum; 		// 全局限制次数
	private int 		limitBuyNumTime; 	// 限制次数周期

	public List getHfChannelList()
	{
		return hfChannelList;
	}

	public String getIsAllowHfpay()
	{
		return isAllowHfpay;
	}
	
	public String getIsBlackState()
	{
		return isBlackState;
	}

	public int getLimitBuyNum()
	{
		return limitBuyNum;
	}

	public int getLimitBuyNumTime()
	{
		return limitBuyNumTime;
	}

	public int getLimitQuota()
	{
		return limitQuota;
	}

	public int getLimitQuotaTime()
	{
		return limitQuotaTime;
	}
	
	public String getRecommendChannelCode()
	{
		return recommendChannelCode;
	}
	
	@Override
	public void onErrorAns(APBaseHttpReq req)
	{
		
	}

	@Override
	public void onFinishAns(byte[] data, APBaseHttpReq req) 
	{
		super.onFinishAns(data, req);
		// With no body there is nothing to parse, so the busy text is followed by the text
		// APConstsCode gives for code 1004.
		if (null == data) {
			resultCode = -1;
			resultMsg = "系统繁忙,请稍后再试" + "\n" + APConstsCode.getErrorCode(1004);
			return;
		}
		String resultData = new String(data);
		APLog.i(APGetServerConfigAns.class.getName(), "resultData=" + resultData);
		try {
			JSONObject json = new JSONObject(resultData);
			// "ret" arrives as a string and is trimmed first, so " 0 " counts as success.
			resultCode = Integer.parseInt(json.getString("ret").trim());
			if (0 == resultCode) 
			{
				if (json.has("recommend_channel_code"))
				{
					recommendChannelCode = json.getString("recommend_channel_code").trim();
				}

				if (json.has("is_allow_hfpay"))
				{
					isAllowHfpay = json.getString("is_allow_hfpay").trim();
				}

				if (json.has("fkinfo_status_blacklist"))
				{
					isBlackState = json.getString("fkinfo_status_blacklist").trim();
				}

				// Each policy entry sets either the count limit or the amount limit, never both.
				// An entry with "policy_buytimes" takes the first branch even if it also has
				// "policy_buylimit", and an entry without "policy_period" is skipped. Later
				// entries overwrite earlier ones: two count entries with periods 1 and 7 leave
				// limitBuyNumTime at 7.
				if (json.has("policyinfo_array_total"))
				{
					JSONArray policyinfo_array_total = json.getJSONArray("policyinfo_array_total");
					if (null != policyinfo_array_total && policyinfo_array_total.length() > 0) 
					{
						for (int i = 0; i < policyinfo_array_total.length(); i++) 
						{
							JSONObject obj = policyinfo_array_total.getJSONObject(i);
							if (obj.has("policy_buytimes") && obj.has("policy_period"))
							{
								limitBuyNum = obj.getInt("policy_buytimes");
								limitBuyNumTime = obj.getInt("policy_period");
							}
							else if (obj.has("policy_buylimit") && obj.has("policy_period"))
							{
								limitQuota = obj.getInt("policy_buylimit");
								limitQuotaTime = obj.getInt("policy_period");
							}
						}
					}
				}
				
				// Each channel entry becomes a HashMap of up to four string values, converted with
				// toString and trimmed, so a numeric "hfbase_buylimit" of 500 is stored as "500";
				// a key missing from the JSON is simply absent from the map.
				if (json.has("baseinfo_array_total")) 
				{
					JSONArray baseInfoArray = json.getJSONArray("baseinfo_array_total");
					if (null != baseInfoArray && baseInfoArray.length() > 0) {
						for (int i = 0; i < baseInfoArray.length(); i++) {
							HashMap map = new HashMap();
							JSONObject obj = baseInfoArray.getJSONObject(i);
							if (obj.has("hfbase_code")) 
							{
								map.put("channelCode", obj.get("hfbase_code").toString().trim());
							}
							if (obj.has("hfbase_status")) 
							{
								map.put("channelStatus", obj.get("hfbase_status").toString().trim());
							}
							if (obj.has("hfbase_buylimit")) 
							{
								map.put("channelLimitQuota", obj.get("hfbase_buylimit").toString().trim());
							}
							if (obj.has("hfbase_remark")) 
							{
								map.put("remark", obj.get("hfbase_remark").toString().trim());
							}
							// The map is added even when empty, so each array element yields one
							// list entry.
							hfChannelList.add(map);
						}
					}
				}
			} 
			else 
			{
				// A missing "msg" or "err_code" throws JSONException, and the catch below then
				// sets resultCode to -1.
				resultMsg = json.getString("msg");
				String errCode = json.getString("err_code");
				// A non-empty error code replaces the server text: err_code "E7" gives the busy
				// text followed by "\n(E7)". Only an empty code lets "msg" reach the caller.
				if (!errCode.equals("")) 
				{
					resultMsg = "系统繁忙,请稍后再试" + "\n(" + errCode + ")";
				}
			}
		} catch (JSONException e) {
			// Malformed JSON turns the answer into a failure. Fields set before the failure keep
			// their values.
			APLog.i(APGetServerConfigAns.class.getName(), "解析json异常，errorMsg:" + e.getMessage());
			resultCode = -1;
			resultMsg = "系统繁忙,请稍后再试" + "\n" + APConstsCode.getErrorCode(1004);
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

	public void setHfChannelList(List hfChannelList)
	{
		this.hfChannelList = hfChannelList;
	}

	public void setIsAllowHfpay(String isAllowHfpay)
	{
		this.isAllowHfpay = isAllowHfpay;
	}
	
	public void setIsBlackState(String isBlackState)
	{
		this.isBlackState = isBlackState;
	}
	
	public void setLimitBuyNum(int limitBuyNum)
	{
		this.limitBuyNum = limitBuyNum;
	}

	public void setLimitBuyNumTime(int limitBuyNumTime)
	{
		this.limitBuyNumTime = limitBuyNumTime;
	}

	public void setLimitQuota(int limitQuota)
	{
		this.limitQuota = limitQuota;
	}

	public void setLimitQuotaTime(int limitQuotaTime)
	{
		this.limitQuotaTime = limitQuotaTime;
	}

	public void setRecommendChannelCode(String recommendChannelCode)
	{
		this.recommendChannelCode = recommendChannelCode;
	}
	
	public APGetServerConfigAns(APHttpHandle handle, IAPHttpAnsObserver listener,HashMap resultMap,String parserType)
	{
		super(handle, listener, resultMap, parserType);
		// Created here because onFinishAns appends to it without creating it.
		hfChannelList = new ArrayList();
	}
	
}
