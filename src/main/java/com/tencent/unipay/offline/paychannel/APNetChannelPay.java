/*
 * Bridges to a network payment SDK whose static entry points on APMidasPayAPI are all found by
 * reflection. The class is cached in midasApiClass, which isAddNetChannelPay fills and which init,
 * setEnv and setLogEnable load on demand; launchPay reads it without that fallback. launchPay
 * builds an APMidasGoodsRequest bean through the reflective setter and passes it with a proxy of
 * IAPMidasPayCallBack. onPayResult reads the response back through the reflective getter and maps
 * it to a result code for APManager's payCallBack.
 */
package com.tencent.unipay.offline.paychannel;

import android.app.Activity;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.model.APInterfaceParamNet;
import com.tencent.unipay.offline.model.APInterfacePayParamNet;
import com.tencent.unipay.offline.model.APUserInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class APNetChannelPay {
	private static APNetChannelPay instance = null;
	private Class midasApiClass;
	private static final String TAG = " com.tencent.unipay.offline.paychannel.APNetChannelPay";

	/**
	 * The constructor is private, so getInstance is the only way to get an object.
	 */
	private APNetChannelPay() {
	}

	/**
	 * Handles the response object passed to the IAPMidasPayCallBack proxy.
	 */
	void onPayResult(Object response) {
		// getter returns "" when the lookup fails, and parsing "" throws NumberFormatException, so
		// such a response never reaches payCallBack.
		int resultCode = Integer.parseInt(getter(response, "ResultCode"));
		String resultMsg = getter(response, "ResultMsg");
		// 0 means success and 2 means cancel; -1, 3 and every other code count as failure. Unlike
		// the SMS channels, this one updates no totals, order records or reports.
		switch (resultCode) {
		case -1:
			APLog.i(TAG, "联网支付失败,errorMsg：" + resultMsg);
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, resultMsg);
			break;
		case 0:
			APLog.i(TAG, "联网支付成功,msg：" + resultMsg);
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_SUCCESS, resultMsg);
			break;
		case 2:
			APLog.i(TAG, "联网支付取消,msg：" + resultMsg);
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_CANCEL, resultMsg);
			break;
		case 3:
			APLog.i(TAG, "联网支付失败,errorMsg：" + resultMsg);
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, resultMsg);
			break;
		default:
			APLog.i(TAG, "联网支付失败,errorMsg：" + resultMsg);
			APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, resultMsg);
			break;
		}
	}

	public static APNetChannelPay getInstance() {
		if (instance == null) {
			instance = new APNetChannelPay();
		}
		return instance;
	}
	public boolean isAddNetChannelPay() {
		boolean res = false;
		try {
			midasApiClass = Class.forName("com.tencent.midas.api.APMidasPayAPI");
			if (midasApiClass != null) {
				res = true;
			}
		} catch (ClassNotFoundException e) {

		}
		return res;
	}
	public void init(Activity activity) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// The class is loaded on demand if it is not cached; if it is missing,
		// ClassNotFoundException goes to the caller.
		if (midasApiClass == null) {
			midasApiClass = Class.forName("com.tencent.midas.api.APMidasPayAPI");
		}
		Class[] ClsParams = { android.app.Activity.class };
		Method clsMethod = midasApiClass.getDeclaredMethod("init",ClsParams);
		Object[] clsPara = { activity };
		// init is called as a static method, so the receiver is null.
		clsMethod.invoke(null, clsPara);

	}
	public void setEnv(String env) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (midasApiClass == null) {
			midasApiClass = Class.forName("com.tencent.midas.api.APMidasPayAPI");
		}
		Class[] ClsParams = { java.lang.String.class };
		Method clsMethod = midasApiClass.getDeclaredMethod("setEnv",ClsParams);
		Object[] clsPara = { env };
		clsMethod.invoke(null, clsPara);
	}

	/**
	 * Calls obj's public method named "set" + att that takes exactly type. For example, "ZoneId"
	 * with String.class calls setZoneId(String). Primitive parameters need the primitive Class,
	 * such as Integer.TYPE, and invoke unboxes the value. Any failure is only logged, and the
	 * property stays unset.
	 */
	public void setter(Object obj, String att, Object value, Class type) {
		try {
			Method met = obj.getClass().getMethod("set" + att, type);
			met.invoke(obj, value);
		} catch (Exception ex) {
			APLog.i(TAG, "反射setter异常，errorMsg:" + ex.getMessage());
		}
	}

	/**
	 * Calls the public no-argument "get" + att and returns its toString(). Any failure, including
	 * a null result, is logged and returns "".
	 */
	public String getter(Object obj, String att) {
		String res = "";
		try {

			Method met = obj.getClass().getMethod("get" + att);
			res = met.invoke(obj).toString();
		} catch (Exception ex) {
			APLog.i(TAG, "反射getter异常，errorMsg:" + ex.getMessage());
		}
		return res;
	}

	public void setLogEnable(boolean enable) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (midasApiClass == null) {
			midasApiClass = Class.forName("com.tencent.midas.api.APMidasPayAPI");
		}
		Class[] ClsParams = { boolean.class };
		Method clsMethod = midasApiClass.getDeclaredMethod("setLogEnable",ClsParams);
		Object[] clsPara = { Boolean.valueOf(enable) };
		clsMethod.invoke(null, clsPara);
	}
	public void launchPay(APInterfacePayParamNet payParams)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		// The show report is inserted before any reflection runs, so it is recorded even if
		// building the request fails.
		APDataReportManager.getInstance().insertDataReport("NetChannel",
				"sdk.net.show", null);

		APUserInfo userInfo = APGlobalInfo.singleton().getUserInfo();

		Class midasGoodsRequestClass = Class
				.forName("com.tencent.midas.api.request.APMidasGoodsRequest");
		Class midasBaseRequestClass = Class
				.forName("com.tencent.midas.api.request.APMidasBaseRequest");

		// newInstance needs an accessible no-argument constructor on the request class.
		Object midasGoodsRequest = midasGoodsRequestClass.newInstance();
		APLog.i(TAG, "offerid:" + APInterfaceParamNet.singleton().getOfferId());
		setter(midasGoodsRequest, "OfferId", APInterfaceParamNet.singleton()
				.getOfferId(), String.class);
		setter(midasGoodsRequest, "OpenId", userInfo.getOpenId(),
				String.class);
		// OpenKey, SessionId, SessionType, ZoneId, PfKey, AcctType, TokenType, IsCanChange and
		// SaveValue are fixed values; only the offer id, open id, pf and product id come from
		// data.
		setter(midasGoodsRequest, "OpenKey", "openkey", java.lang.String.class);
		setter(midasGoodsRequest, "SessionId", "hy_gameid",
				java.lang.String.class);
		setter(midasGoodsRequest, "SessionType", "st_dummy",
				java.lang.String.class);
		setter(midasGoodsRequest, "ZoneId", "1", java.lang.String.class);
		setter(midasGoodsRequest, "Pf", userInfo.getPf(),
				java.lang.String.class);
		setter(midasGoodsRequest, "PfKey", "pfKey", java.lang.String.class);
		setter(midasGoodsRequest, "AcctType", "common", java.lang.String.class);
		setter(midasGoodsRequest, "TokenType", Integer.valueOf(APUserInfo.GETTOKENTYPE_SDK), Integer.TYPE);
		setter(midasGoodsRequest, "ProdcutId", payParams.getProductId(),
				java.lang.String.class);
		setter(midasGoodsRequest, "IsCanChange", Boolean.valueOf(false),
				Boolean.TYPE);
		setter(midasGoodsRequest, "SaveValue", "1", java.lang.String.class);

		Class netPayCallBack = Class
				.forName("com.tencent.midas.api.IAPMidasPayCallBack");
		Class[] ClsParams = { android.app.Activity.class,
				midasBaseRequestClass, netPayCallBack };

		// launchPay has no lazy load, so midasApiClass must already be set by an earlier call, or
		// this throws NullPointerException.
		Method clsMethod = midasApiClass.getDeclaredMethod("launchPay",
				ClsParams);
		InvocationHandler h = new NetChannelPayHandler(this);
		Object proxy = Proxy.newProxyInstance(midasApiClass.getClassLoader(),
				new Class[] { netPayCallBack }, h);

		// The activity is read from APManager.fromActivity when the call is made.
		Object[] clsPara = { APManager.singleton().fromActivity.get(),
				midasGoodsRequest, proxy };
		// launchPay is static, so the receiver is null.
		clsMethod.invoke(null, clsPara);
	}
}
