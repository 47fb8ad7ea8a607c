/*
 * Static entry point for the offline payment SDK. It keeps the chosen environment and log flag in
 * static fields and pushes them into APManager when init runs. It then passes each pay request to
 * APManager after loading the IP list. setEnv and setLogEnable also update APAppDataInfo, APLog
 * and APNetChannelPay at once, but APManager only gets the values at init, so set them before
 * init. exit only resets APPayManager.preChannel to -1.
 */
package com.tencent.unipay.offline.api;

import android.app.Activity;

import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.manager.APPayManager;
import com.tencent.unipay.offline.network.http.APIPList;
import com.tencent.unipay.offline.paychannel.APMobileHEGamePay;
import com.tencent.unipay.offline.paychannel.APNetChannelPay;

public class APAndroidPayOfflineAPI {
	//测试环境
    public static final String ENV_TEST = "test";
    //正式线上环境
    public static final String ENV_RELEASE = "release";
    
    // 默认环境设置
    private static String environment = ENV_RELEASE;
    
    //日志输出标志
    private static boolean logEnable = true;

    /**
     * 获取SDK版本号
     * 
     * @return 版本号
     */
    public static String getMidasSDKVersion() {
        return APConsts.SDK_VERSION;
    }

    
    /**
     * 初始化SDK(使用当前设置的环境和日志开关)
     * 
     * @param activity 用户的activity
     * @param callBack 支付结果回调
     */
     public static void init(Activity activity, IAPPayCallBack callBack) {
    	 // The environment and log flag reach APManager before Initialize, so initialization sees
    	 // them.
    	 APManager.singleton().setEnv(environment);
         APManager.singleton().setLogEnable(logEnable);
         APManager.singleton().Initialize(activity, callBack);
     }

    /**
     * 调用支付流程(快速重复点击时忽略)
     * @param activity  用户的activity
     * @param request 支付请求
     */

	public static void launchPay(Activity activity, APPayRequest request) {
		// A rejected fast click returns without calling pay, so that tap gets no result through
		// the callback.
		if (APTools.isFastClick()) {
			return;
		}
		APIPList.initIPList(activity);
		APManager.singleton().pay(activity, request);
	}
	
	public static void  loadLib(){
		APMobileHEGamePay.getInstance().loadLib();
	}
    
    /**
     * 设置环境 #test# 对应测试环境 #release# 对应线上环境 (#release#默认)
     * 
     * @param env 环境名
     */
    public static void setEnv(String env) {
        environment = env;
        APAppDataInfo.singleton().setEnv(environment);
        try{
        	// A failure here is only logged; the static field and APAppDataInfo already hold the
        	// new value, so the setting stays partly applied.
        	APNetChannelPay.getInstance().setEnv(environment);
        } catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.api.APAndroidPayOfflineAPI","设置环境异常,errorMsg:" + e.getMessage());
		}
    }

    /**
     * 设置是否输出日志(true表示输出，false表示不输出)(默认为true输出日志)
     * 
     * @param isLog true表示输出，false表示不输出
     */
    public static void setLogEnable(boolean isLog) {
        logEnable = isLog;
        APLog.setLogEnable(logEnable);
        try{
        	// As with setEnv, APLog has already switched when this throws, and the exception is
        	// only logged.
        	APNetChannelPay.getInstance().setLogEnable(logEnable);
        } catch (Exception e) {
			APLog.i("com.tencent.unipay.offline.api.APAndroidPayOfflineAPI","设置打印日志异常,errorMsg:" + e.getMessage());
		}
    }
    
    public static void exit(){
    	APPayManager.preChannel = -1;
    }
    
    
}
