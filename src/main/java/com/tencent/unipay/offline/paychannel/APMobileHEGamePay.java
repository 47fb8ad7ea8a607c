/*
 * Drives a billing SDK that exists only at run time and is reached entirely through reflection on
 * GameInterface. The static gameInterfaceClass is filled by isAddMobileHEChannelPay or either
 * initializeApp overload, and both doBilling overloads read it, so one of those calls must come
 * first. Each doBilling call wraps a new handler, which holds this object, in a dynamic proxy of
 * GameInterface$IPayCallback and hands that proxy to the SDK. onPayResult takes the callback's
 * arguments, updates pay totals, order records and data reports on success, and forwards a result
 * code and message to APManager's payCallBack.
 */
package com.tencent.unipay.offline.paychannel;

import android.app.Activity;
import android.content.Context;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.manager.APOrderManager;
import com.tencent.unipay.offline.manager.APPayManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class APMobileHEGamePay {
	private static APMobileHEGamePay instance = null;
	private static Class gameInterfaceClass;

	/**
	 * Handles the arguments passed to the IPayCallback proxy:
	 * result code, billing index and error info.
	 */
	void onPayResult(Object[] args) {
		// Success is the default, and only the failure and cancel branches below replace it.
		int resultCode = APPayResultState.PAY_SUCCESS;
		// args[0] is turned into text before parsing, so a boxed Integer or a numeric string both
		// work; a null or non-numeric value throws NumberFormatException before any callback is
		// made.
		int payState = Integer.parseInt(String.valueOf(args[0]));
		String billingIndex = String.valueOf(args[1]);
		Object errorInfo = args[2];
		String msg;
		// State 1 is success and 2 is failure; any other value, such as 0 or 3, is reported as a
		// cancel.
		switch (payState) {
		case 1:
			msg = "购买道具：[" + billingIndex + "] 成功";
			// Only the success branch passes the order's pay money to updatePayAmountAndNum and
			// uploads the current order record.
			APPayManager.updatePayAmountAndNum(APGlobalInfo.singleton()
					.getOrderInfo().getPayMoney());
			APOrderManager.getInstance().upLoadOneRecordOrderInfo();
			APDataReportManager.getInstance().insertDataReport("Mobile_HE",
					"sdk.sms.sendsucc", null);
			break;
		case 2:
			msg = "购买道具：[" + billingIndex + "] 失败";
			resultCode = APPayResultState.PAY_FAIL;
			// The failure report carries the third callback argument as text, which is "null" when
			// that argument is null.
			APDataReportManager.getInstance().insertDataReport("Mobile_HE",
					"sdk.sms.sendfail", String.valueOf(errorInfo));
			break;
		// The cancel branch inserts no report of its own.
		default:
			msg = "购买道具：[" + billingIndex + "] 取消";
			resultCode = APPayResultState.PAY_CANCEL;
			break;
		}
		// This runs for every outcome, after the branch above has inserted its report.
		APDataReportManager.getInstance().upLoadMultiDataReportExtend();
		APLog.i(
				"com.tencent.unipay.offline.paychannel.TencentUnipayMobileHEGameBase",
				msg);
		APManager.singleton().payCallBack.OnPayResult(resultCode, msg);
	}

	public static APMobileHEGamePay getInstance() {
		if (instance == null) {
			instance = new APMobileHEGamePay();
		}
		return instance;
	}
	/**
	 * Returns true exactly when Class.forName finds GameInterface, because forName never returns
	 * null. A missing class is swallowed and gives false, and gameInterfaceClass keeps its earlier
	 * value.
	 */
	public boolean isAddMobileHEChannelPay() {
		boolean res = false;
		try {
			gameInterfaceClass = Class
					.forName("cn.cmgame.billing.api.GameInterface");
			if (gameInterfaceClass != null) {
				res = true;
			}
		} catch (ClassNotFoundException e) {

		}
		return res;
	}
	public void loadLib() {
		try {
			// UnsatisfiedLinkError is an Error, not an Exception, so it is named in the catch; a
			// missing native library is logged instead of ending the process.
			System.loadLibrary("megjb");
		} catch (Exception | UnsatisfiedLinkError ex) {
			APLog.i(
					"com.tencent.unipay.offline.paychannel.TencentUnipayMobileHEGameBase",
					"移动和基地megjb加载失败");
		}
	}
	public void initializeApp(Activity activity) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		gameInterfaceClass = Class.forName("cn.cmgame.billing.api.GameInterface");
		Class[] ClsParams = { android.app.Activity.class };
		Method clsMethod = gameInterfaceClass.getDeclaredMethod("initializeApp",ClsParams);
		Object[] clsPara = { activity };
		// The receiver is null because the method is called as static; anything it throws comes
		// back wrapped in InvocationTargetException.
		clsMethod.invoke(null, clsPara);
	}

	public void initializeApp(Activity activity, String gameName, String provider, String serviceTel)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		gameInterfaceClass = Class
				.forName("cn.cmgame.billing.api.GameInterface");
		// getDeclaredMethod needs these exact parameter types, in this order, to pick the
		// four-argument overload.
		Class[] ClsParams = { android.app.Activity.class, java.lang.String.class,
				java.lang.String.class, java.lang.String.class };
		Method clsMethod = gameInterfaceClass.getDeclaredMethod("initializeApp",ClsParams);
		Object[] clsPara = { activity, gameName, provider, serviceTel };
		clsMethod.invoke(null, clsPara);
	}

	public void doBilling(Context context, boolean isUseHeCai, int propsType,
			String paycode, String transactionId) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class payCallClass = Class
				.forName("cn.cmgame.billing.api.GameInterface$IPayCallback");

		Class[] ClsParams = { android.content.Context.class, Boolean.TYPE,
				Integer.TYPE, java.lang.String.class, java.lang.String.class,
				payCallClass };
		// getMethod finds only public methods, including inherited ones. gameInterfaceClass must
		// already be set, or this line throws NullPointerException.
		Method clsMethod = gameInterfaceClass.getMethod("doBilling", ClsParams);

		InvocationHandler h = new MobileHeResultHandler(this);
		// The proxy is defined in the SDK's class loader, so its interface is the same
		// IPayCallback type that doBilling's last parameter expects.
		Object proxy = Proxy.newProxyInstance(gameInterfaceClass.getClassLoader(),
				new Class[] { payCallClass }, h);

		Object[] clsPara = { context, Boolean.valueOf(isUseHeCai),
				Integer.valueOf(propsType), paycode, transactionId, proxy };
		// For a static method, Method.invoke ignores the receiver passed here.
		clsMethod.invoke(gameInterfaceClass, clsPara);
	}

	/**
	 * Works like the overload above, except that a boolean isRepeated takes the place of the int
	 * propsType, which selects the SDK's other doBilling signature.
	 */
	public void doBilling(Context context, boolean isUseHeCai,
			boolean isRepeated, String paycode, String transactionId)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class payCallClass = Class
				.forName("cn.cmgame.billing.api.GameInterface$IPayCallback");
		Class[] ClsParams = { android.content.Context.class, Boolean.TYPE,
				Boolean.TYPE, java.lang.String.class, java.lang.String.class,
				payCallClass };
		Method clsMethod = gameInterfaceClass.getMethod("doBilling", ClsParams);

		InvocationHandler h = new MobileHeResultHandler(this);
		Object proxy = Proxy.newProxyInstance(gameInterfaceClass.getClassLoader(),
				new Class[] { payCallClass }, h);

		Object[] clsPara = { context, Boolean.valueOf(isUseHeCai),
				Boolean.valueOf(isRepeated), paycode, transactionId, proxy };

		clsMethod.invoke(gameInterfaceClass, clsPara);
	}
}
