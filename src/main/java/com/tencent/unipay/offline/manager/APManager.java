/*
 * Sets up and drives the offline payment SDK. Initialize stores the callback, the application
 * context and a weak reference to the host activity. It records orientation, device info, a local
 * device ID (also used as the user's open ID) and the network type in shared singletons, then
 * loads channel config and initialises the pay channels. pay validates a request, loads the IP
 * list and the stored keys for the current open ID into APAppDataInfo, saves the environment and
 * hands off to a new APPayManager. Initialize must come first, because pay and its checks read the
 * open ID and the activity reference it sets.
 */
package com.tencent.unipay.offline.manager;

import android.app.Activity;
import android.content.Context;

import com.tencent.mid.local.LocalMid;
import com.tencent.unipay.offline.api.APPayRequest;
import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.api.IAPPayCallBack;
import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.security.APSecretKeyManager;
import com.tencent.unipay.offline.common.tools.APCommMethod;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.network.http.APIPList;
import com.tencent.unipay.offline.ui.common.APUICommonMethod;

import java.lang.ref.WeakReference;

/**
 * sdk管理类，支付控制，初始化
 */
public class APManager
{

	public final static String ACCOUNT_TYPE_COMMON = "common";
	public final static String ACCOUNT_TYPE_SEC = "securty";

	// 横屏
	public final static int LANDSCAPE = 0;
	// 竖屏
	public final static int PORTRAIT = 1;

	private final static String LOG_TAG = "com.tencent.unipay.offline.manager.APAndroidPayManager";

	/**
	 * Set by Initialize and replaced by each pay call; other managers read it through singleton()
	 * for file and key access.
	 */
	public Context applicationContext = null;

	/**
	 * A weak reference, so get() returns null once the host activity has been collected; every use
	 * goes through get().
	 */
	public WeakReference<Activity> fromActivity;

	private APAppDataInfo appData = APAppDataInfo.singleton();

	private static APManager instance = null;

	/**
	 * Assigned only when Initialize's parameter checks pass; pay reports invalid parameters to it
	 * only if it is non-null.
	 */
	public IAPPayCallBack payCallBack;

	// 单例函数
	public static APManager singleton()
	{
		// Created lazily on first call; all callers then share this one instance and its fields.
		if (instance == null)
		{
			instance = new APManager();
		}

		return instance;
	}

	/**
	 * Private, so singleton() is the only way to obtain an instance.
	 */
	private APManager()
	{

	}

	/**
	 * The device and network steps run only when both arguments pass checkInitParam, while channel
	 * config loading and channel initialisation run in either case.
	 */
	public void Initialize(Activity aActivity, IAPPayCallBack callback)
	{
		long startTime = System.currentTimeMillis();
		APLog.i(LOG_TAG, "初始化开始时间:" + startTime);

		// 参数判断
		boolean ret = checkInitParam(aActivity, callback);
		if (ret)
		{
			payCallBack = callback;

			// 设置基础key
			APTools.setKey(APTools.mBasekey);
			// 获取上下文对象
			singleton().applicationContext = aActivity.getApplicationContext();
			// instance is non-null here because singleton() was just called on the line above.
			instance.fromActivity = new WeakReference<Activity>(aActivity);
			// 保存横竖屏信息
			int tempOrientation = instance.fromActivity.get().getResources().getConfiguration().orientation;
			// Stores Android's Configuration orientation value as is, without mapping it to
			// LANDSCAPE or PORTRAIT.
			appData.setAppOrientation(tempOrientation);
			// 获取设备信息
			String device = APTools.collectDeviceInfo(instance.fromActivity.get());
			APAppDataInfo.singleton().setDeviceInfo(device);
			// 获取信鸽ID
			try
			{
				// The local ID becomes both the stored device ID and the user's open ID, which pay
				// and APOrderManager later use to look up keys; if it throws, both keep their
				// earlier values and only a log line is written.
				String m = LocalMid.getInstance(aActivity.getApplicationContext()).getLocalMid();
				APAppDataInfo.singleton().setXGMid(m);
				APGlobalInfo.singleton().getUserInfo().setOpenId(m);
			} catch (Exception e)
			{
				APLog.i(LOG_TAG, "生成信鸽设备ID异常,errorMsg:" + e.getMessage());
			}
			// 获取联网类型
			int networkState = APTools.getNetWorkType(singleton().applicationContext);
			APAppDataInfo.singleton().setNetworkState(networkState);
		}

		long temp = System.currentTimeMillis();
		APLog.i(LOG_TAG, "初始化获取设备等信息时间:" + (temp - startTime));

		// 本地文件配置渠道参数
		APChannelConfigManager configCfg = new APChannelConfigManager();
		// Channel config is loaded before the pay channels are initialised below.
		configCfg.init(applicationContext);

		long configTime = System.currentTimeMillis();
		APLog.i(LOG_TAG, "初始化本地配置时间:" + (configTime - temp));

		// 各支付渠道初始化
		APPayChannelManager tempPayChannel = new APPayChannelManager();
		tempPayChannel.initPayChannel();

		APLog.i(LOG_TAG, "初始化各支付渠道时间:" + (System.currentTimeMillis() - configTime));
	}

	/**
	 * 参数判断
	 * 
	 * @param aActivity
	 * @param callback
	 * @return
	 */
	private boolean checkInitParam(Activity aActivity, IAPPayCallBack callback)
	{
		// Checks stop at the first null argument, show one toast for it and return false.
		boolean ret = true;

		if (aActivity == null)
		{
			APUICommonMethod.showToast(fromActivity.get(), 
					APCommMethod.getStringId(fromActivity.get(), "unipay_string_activity_can_not_null"));
			ret = false;
		}
		else if (callback == null)
		{
			APUICommonMethod.showToast(fromActivity.get(), 
					APCommMethod.getStringId(fromActivity.get(), "unipay_string_paycallback_error_tips"));
			ret = false;
		}

		return ret;
	}

	public void Destroy()
	{
	}

	public Context GetContext()
	{
		return applicationContext;
	}

	/**
	 * On success the key reads below must finish before APPayManager.pay, because they fill
	 * APAppDataInfo with the keys for the current open ID.
	 */
	public void pay(Activity fromActivity,APPayRequest payRequest)
	{
		// 参数判断
		boolean ret = checkParam(fromActivity, payRequest);

		if (!ret)
		{
			// An invalid request produces PAY_FAIL only if Initialize registered a callback;
			// otherwise the toast from checkParam is the only feedback.
			if (payCallBack != null)
				payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "支付参数错误");
		}
		else
		{
			// The context is refreshed from the paying activity so the IP list, key store and
			// saved settings below use it.
			applicationContext = fromActivity.getApplicationContext();

			//region 获取IP列表
			APIPList.getInstance(applicationContext).init();
			// endregion

			//region 读取秘钥
			String userId = APGlobalInfo.singleton().getUserInfo().getOpenId();
			//读取业务秘钥
			String secretKey = APSecretKeyManager.getInstance(applicationContext).readSecretKey(userId);
			// Secret key, crypt key and its time are each read per open ID and stored in
			// APAppDataInfo for the rest of the pay flow.
			APAppDataInfo.singleton().setSecretKey(secretKey);
			//读取加密秘钥
			String cryptKey = APSecretKeyManager.getInstance(applicationContext).readCryptKey(userId);
			APAppDataInfo.singleton().setCryptKey(cryptKey);
			//读取加密秘钥生效时间
			String cryptKeyTime = APSecretKeyManager.getInstance(applicationContext).readCryptKeyTime(userId);
			APAppDataInfo.singleton().setCryptKeyTime(cryptKeyTime);
			//endregion

			//保存环境
			APTools.saveInfo(singleton().applicationContext,"TencentUnipayOffine", "ENV",APAppDataInfo.singleton().getEnv());

			//开始支付
			new APPayManager().pay(payRequest);
		}
	}

	/**
	 * 参数判断
	 * 
	 * @return 参数是否符合标准
	 */
	private boolean checkParam(Activity fromActivity, APPayRequest payRequest)
	{
		// Checks run in order and stop at the first failure, e.g. productIndex -1 fails while 0
		// passes, and payMoney 0 fails while 1 passes.
		boolean ret = true;

		if (fromActivity == null)
		{
			APUICommonMethod.showToast(instance.fromActivity.get(),
					APCommMethod.getStringId(instance.fromActivity.get(), "unipay_string_activity_can_not_null"));
			ret = false;
		}
		else if (payRequest == null)
		{
			APUICommonMethod.showToast(instance.fromActivity.get(), 
					APCommMethod.getStringId(instance.fromActivity.get(), "unipay_string_request_can_not_null"));
			ret = false;
		}
		else if (payRequest.getProductIndex() < 0)
		{
			APUICommonMethod.showToast(instance.fromActivity.get(), 
					APCommMethod.getStringId(instance.fromActivity.get(), "unipay_string_productid_error_tips"));
			ret = false;
		}
		else if (payRequest.getPayMoney() <= 0)
		{
			APUICommonMethod.showToast(instance.fromActivity.get(), 
					APCommMethod.getStringId(instance.fromActivity.get(), "unipay_string_paymoney_error_tips"));
			ret = false;
		}

		return ret;
	}

	public void  setLogEnable(boolean value)
	{
		// Switches APLog output for the whole SDK.
		APLog.setLogEnable(value);
	}

	/**
	 * 设置环境
	 *
	 * @param env
	 */
	public void setEnv(String env)
	{
		// Kept in APAppDataInfo; pay later persists it under the key "ENV".
		appData.setEnv(env);
	}
}
