/*
 * Gathers helpers used across the SDK: lookups of resource IDs by name in the running app's
 * package, the SDK version, a query-style join of parameters, and a report of a failed payment to
 * the game through the callback held by APManager.
 */
package com.tencent.unipay.offline.common.tools;

import android.content.Context;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 公共方法(资源查找、版本号、参数拼接、失败回调)
 */
public class APCommMethod {

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists.
	 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static String getVersion() {
		return APConsts.SDK_VERSION;
	}

	/**
	 * 将参数拼接为 key1=value1&key2=value2 形式，值按原样拼接
	 */
	public static String MaptoString(Map map) {
		StringBuilder sb = new StringBuilder();
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// The separator goes only between entries, so an empty map gives "" and {a=1, b=null}
			// gives "a=1&b=" (entry order follows the map's iteration).
			if (sb.length() > 0) {
				sb.append("&");
			}
			// Keys are appended unencoded as well, and a null value becomes an empty string.
			sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * 将失败结果回调给游戏，errorCode只记入日志
	 */
	public static void payErrorCallBack(int errorCode, String errorMsg) {
		APLog.i(APCommMethod.class.getName(), "支付失败,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
		// Relies on APManager.singleton().payCallBack having been set by init. The game receives
		// only PAY_FAIL and the message.
		APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, errorMsg);
	}
}
