/*
 * Static helpers shared by the SDK for preference storage, network and telephony queries, file and
 * asset reading, IDs, time differences, URL encoding, and a debounce for repeated pay requests.
 * Several helpers read APManager.singleton().applicationContext, so that context must be set
 * first. The device lookups catch exceptions and return "" instead of failing. key and
 * lastClickTime are mutable static state shared by the whole process.
 */
package com.tencent.unipay.offline.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * 工具类(存储、网络、设备信息、文件等)
 */
public class APTools {
	private static final String TAG = "com.tencent.unipay.offline.common.tools.APTools";

	// 基础key(换key请求使用)
	public static String mBasekey = "YOUR_BASE_KEY_16";

	// 当前使用的key
	private static String key = mBasekey;

	// 两次支付请求的最短间隔(毫秒)
	private static final long FAST_CLICK_INTERVAL = 1000;
	/**
	 * Starting at -1000 lets the first isFastClick call pass: elapsedRealtime is at least 0, so
	 * now - lastClickTime is at least 1000.
	 */
	private static long lastClickTime = -FAST_CLICK_INTERVAL;

	public static void setKey(String aKey) {
		key = aKey;
	}

	public static String getKey() {
		return key;
	}

	public static void saveInfo(Context context, String name, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// commit writes synchronously before returning, so a following readInfo sees the value.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * @return 存储的值，未存储时为null
	 */
	public static String readInfo(Context context, String name, String key) {
		// Uses the same private preferences file name that saveInfo was given.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
	}

	public static boolean IsNetworkAvailable() {
		// Needs APManager's applicationContext to have been set.
		return IsNetworkAvailable(APManager.singleton().applicationContext);
	}

	public static boolean IsNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Requires a connected network; one that is only connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * @return 当前联网类型(ConnectivityManager.TYPE_*)，未联网为-1
	 */
	public static int getNetWorkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? -1 : info.getType();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMEI() {
		try {
			// getDeviceId can throw, for example without phone-state permission; the catch below
			// turns that into "".
			String imei = getTelephony(APManager.singleton().applicationContext).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			APLog.i(TAG, "获取IMEI异常,errorMsg:" + e.getMessage());
			return "";
		}
	}

	public static String getIMSI() {
		try {
			String imsi = getTelephony(APManager.singleton().applicationContext).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			APLog.i(TAG, "获取IMSI异常,errorMsg:" + e.getMessage());
			return "";
		}
	}

	public static String getPhoneNum(Context context) {
		try {
			String num = getTelephony(context).getLine1Number();
			return num == null ? "" : num;
		} catch (Exception e) {
			APLog.i(TAG, "获取手机号异常,errorMsg:" + e.getMessage());
			return "";
		}
	}

	public static String getOperator(Context context) {
		return String.valueOf(new APOperatorTools(context).getOperator());
	}

	public static String collectDeviceInfo(Activity activity) {
		// Example result: "manufacturer=M&model=X&version=V&width=1080&height=1920". The values
		// are joined unencoded.
		return "manufacturer=" + Build.MANUFACTURER + "&model=" + Build.MODEL + "&version=" + Build.VERSION.RELEASE
				+ "&width=" + activity.getResources().getDisplayMetrics().widthPixels
				+ "&height=" + activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getFileFromAssets(Context context, String fileName) throws Exception {
		InputStream in = context.getAssets().open(fileName);
		try {
			return readAll(in);
		} finally {
			// The stream is closed even if reading fails. Unlike getStrFromFile, the exception is
			// passed on to the caller.
			in.close();
		}
	}

	/**
	 * @return 文件内容，读取失败为null
	 */
	public static String getStrFromFile(String pathname) {
		try {
			InputStream in = new FileInputStream(pathname);
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			APLog.i(TAG, "读取文件异常,errorMsg:" + e.getMessage());
			// A missing or unreadable file yields null, not an exception.
			return null;
		}
	}

	private static String readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Bytes are collected first and decoded once at the end, so a multi-byte UTF-8 character
		// split across two 4096-byte reads stays intact.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	public static boolean writeDataToDataDirFile(File dir, String fileName, String data) {
		try {
			// Creates the file or replaces its contents. Any failure is logged and reported as
			// false.
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				out.write(data.getBytes("UTF-8"));
				out.flush();
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			APLog.i(TAG, "写入文件异常,errorMsg:" + e.getMessage());
			return false;
		}
	}

	public static String getUUID() {
		// Removing the dashes leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * @return 由输入串的MD5得到的length位ID
	 */
	public static String get16UUID(String str, int length) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each of the 16 digest bytes becomes two lowercase hex digits, giving 32
				// characters. length 16 keeps the first 16, and any length above 32 is capped at
				// 32.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.substring(0, Math.min(length, sb.length()));
		} catch (Exception e) {
			// The fallback is random, so the same input no longer gives the same ID.
			return getUUID().substring(0, length);
		}
	}

	/**
	 * @return 从startTime到endTime的毫秒数(格式yyyy-MM-dd HH:mm:ss)，无法解析时为0
	 */
	public static long getTimeDiff(String startTime, String endTime) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Both strings are parsed with the same pattern and the default time zone. A negative
			// result means endTime is earlier than startTime.
			return sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static String urlEncode(String str, int times) {
		String ret = str;
		try {
			for (int i = 0; i < times; i++) {
				// Each pass encodes the previous output: with times 2, "a b" becomes "a+b", then
				// "a%2Bb". With times 0 or less the input is returned unchanged.
				ret = URLEncoder.encode(ret, "UTF-8");
			}
		} catch (Exception e) {
			APLog.i(TAG, "urlEncode异常,errorMsg:" + e.getMessage());
		}
		// After an encoding exception, the value from the last completed pass is returned.
		return ret;
	}

	/**
	 * @return 距上次调用不足FAST_CLICK_INTERVAL时为true
	 */
	public static boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		// elapsedRealtime counts from boot and ignores wall-clock changes. A rejected call does
		// not move lastClickTime: with calls at 5000 and 5600 ms the second returns true, and a
		// third call at 6000 ms returns false.
		if (now - lastClickTime < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
