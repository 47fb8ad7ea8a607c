/*
 * Keeps one shared list of server addresses for the current environment. The list is read from the
 * SDK preferences key IP_LIST plus env, or from a built-in address when nothing non-blank is
 * stored. It is rebuilt lazily whenever env differs from the env it was built for, and again
 * whenever saveIPList stores a list received from the server. getInstance replaces the held
 * context on every call.
 */
package com.tencent.unipay.offline.network.http;

import android.app.Activity;
import android.content.Context;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.tools.APTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前环境的服务器地址列表：内置地址，存储的列表优先；服务器下发的列表会更新存储的列表
 */
public class APIPList {
	// 存储地址列表的名称前缀(后接环境名)，地址之间以逗号分隔
	public static final String IP_LIST = "IPList_";

	/**
	 * The built-in addresses are chosen per environment in init when no list is stored.
	 */
	private static final String RELEASE_IP = "YOUR_RELEASE_HOST";
	private static final String TEST_IP = "YOUR_TEST_HOST";
	private static final String DEV_IP = "YOUR_DEV_HOST";

	private static APIPList instance = null;

	private Context context;
	private String listEnv = null;
	private List ipList = new ArrayList();

	private APIPList(Context context) {
		this.context = context;
	}

	public static synchronized APIPList getInstance(Context context) {
		if (instance == null) {
			instance = new APIPList(context);
		}
		// The context from the most recent caller is the one used for preference access.
		instance.context = context;
		return instance;
	}

	/**
	 * 每次支付前联网时向服务器更新地址列表(列表由APManager.pay重新加载)
	 */
	public static void initIPList(Activity activity) {
		if (activity == null) {
			return;
		}
		// Keeps the application context, which outlives the activity.
		Context context = activity.getApplicationContext();
		getInstance(context);
		if (APTools.IsNetworkAvailable(context)) {
			// The request is sent only when online; its reply is parsed and saved by
			// APGetIPListAns.
			APNetworkManager.getInstance().getIpList(null);
		}
	}

	public synchronized void init() {
		String env = APAppDataInfo.singleton().getEnv();
		String ips = APTools.readInfo(context, APConsts.PROJECT_NAME, IP_LIST + env);
		// Null or blank stored values fall back to a built-in address. Any env other than test or
		// dev, including the custom one, uses the release address.
		if (ips == null || ips.trim().length() == 0) {
			if (APConsts.TEST_ENV.equals(env)) {
				ips = TEST_IP;
			} else if (APConsts.DEV_ENV.equals(env)) {
				ips = DEV_IP;
			} else {
				ips = RELEASE_IP;
			}
		}
		List list = new ArrayList();
		// Blank entries are skipped: "a, ,b " gives two entries, "a" and "b".
		String[] ipArray = ips.split(",");
		for (int i = 0; i < ipArray.length; i++) {
			if (ipArray[i].trim().length() > 0) {
				APIPState state = new APIPState();
				state.ip = ipArray[i].trim();
				list.add(state);
			}
		}
		// A new list is swapped in whole, so a caller still iterating the previous list keeps
		// seeing it unchanged.
		ipList = list;
		listEnv = env;
	}

	public synchronized List getIPList() {
		// listEnv starts as null, so the first call always builds the list.
		if (!APAppDataInfo.singleton().getEnv().equals(listEnv)) {
			init();
		}
		return ipList;
	}

	/**
	 * 保存服务器下发的当前环境地址列表
	 */
	public synchronized void saveIPList(String ips) {
		APTools.saveInfo(context, APConsts.PROJECT_NAME, IP_LIST + APAppDataInfo.singleton().getEnv(), ips);
		// Saving and rebuilding together means the next getIPList already returns the new
		// addresses.
		init();
	}
}
