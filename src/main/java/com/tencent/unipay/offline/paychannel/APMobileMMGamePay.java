/*
 * Wraps a purchase SDK that is reached only through reflection on mm.purchasesdk.Purchase; the
 * class and one instance of it are kept in static fields that every method shares.
 * getSmsPurchaseInstance loads the class and creates the instance, and this must happen before
 * setAppInfo, smsInit, smsOrder or getReason, all of which invoke methods on that instance.
 * smsInit and smsOrder each pass the SDK a dynamic proxy of OnPurchaseListener whose handler holds
 * this object. onInitFinish and onBillingFinish turn the listener's numeric code into reason text
 * through getReason and report to APManager's payCallBack; a successful billing also updates pay
 * totals, order records and reports.
 */
package com.tencent.unipay.offline.paychannel;

import android.content.Context;

import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.manager.APDataReportManager;
import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.manager.APOrderManager;
import com.tencent.unipay.offline.manager.APPayManager;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class APMobileMMGamePay {
	private static APMobileMMGamePay instance = null;
	private static Class purchaseClass;
	private static Object purchaseInstance;

	/**
	 * Handles the init-finish callback of the OnPurchaseListener proxy.
	 */
	void onInitFinish(Object[] args) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// The reason text comes from the SDK's own getReason, so purchaseInstance must already
		// exist.
		String reason = getReason(Integer.parseInt(String.valueOf(args[0])));
		APManager.singleton().payCallBack.onMobileMMInitFinish(reason);
	}

	/**
	 * Handles the billing-finish callback of the OnPurchaseListener proxy:
	 * result code and a map with the order details.
	 */
	void onBillingFinish(Object[] args) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		int code = Integer.parseInt(String.valueOf(args[0]));
		// args[1] must be a HashMap or null; any other type throws ClassCastException.
		HashMap result = (HashMap) args[1];
		String reason = getReason(code);
		String msg;
		int resultCode;
		// 102, 104 and 1001 are treated as a successful order
		if (code != 102 && code != 104 && code != 1001) {
			// Among the codes that are not successes, 1214 maps to timeout, 401 to cancel and
			// every other code to failure; only the failure branch inserts a send-fail report.
			if (code == 1214) {
				msg = "购买道具超时,原因：" + reason;
				resultCode = APPayResultState.PAY_TIMEOUT;
			} else if (code == 401) {
				msg = "购买道具取消";
				resultCode = APPayResultState.PAY_CANCEL;
			} else {
				msg = "购买道具失败,原因：" + reason;
				resultCode = APPayResultState.PAY_FAIL;
				APDataReportManager.getInstance().insertDataReport("Mobile_MM",
						"sdk.sms.sendfail", reason);
			}
		} else {
			// The success text is built from the map. For example, Paycode "P1" with TradeID "T9"
			// gives the success text for [P1] followed by order number [T9]. A blank Paycode
			// leaves the text empty, so a TradeID on its own gives a message that starts with the
			// comma.
			if (result != null) {
				// Map values are cast to String, so a non-String value throws ClassCastException.
				String paycode = (String) result.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					msg = "购买道具：[" + paycode + "] 成功";
				} else {
					msg = "";
				}
				String tradeId = (String) result.get("TradeID");
				if (tradeId != null && tradeId.trim().length() != 0) {
					msg = msg + ",订单号[" + tradeId + "]";
				}
			} else {
				msg = "";
			}
			// The success bookkeeping matches the other SMS channel: pay money is recorded, the
			// order record is uploaded and a send-success report is inserted.
			APPayManager.updatePayAmountAndNum(APGlobalInfo.singleton()
					.getOrderInfo().getPayMoney());
			APOrderManager.getInstance().upLoadOneRecordOrderInfo();
			APDataReportManager.getInstance().insertDataReport("Mobile_MM",
					"sdk.sms.sendsucc", null);
			resultCode = APPayResultState.PAY_SUCCESS;
		}
		// Pending reports are uploaded for every outcome, after the branch above has inserted its
		// own.
		APDataReportManager.getInstance().upLoadMultiDataReportExtend();
		APLog.i(
				"com.tencent.unipay.offline.paychannel.TencentUnipayMobileMMGameBase",
				msg);
		APManager.singleton().payCallBack.OnPayResult(resultCode, msg);
	}

	public static APMobileMMGamePay getInstance() {
		if (instance == null) {
			instance = new APMobileMMGamePay();
		}
		return instance;
	}
	/**
	 * Returns true only when Purchase loads, and caches the class in purchaseClass; a missing
	 * class gives false without changing the field.
	 */
	public boolean isAddMobileMMChannelPay() {
		boolean res = false;
		try {
			purchaseClass = Class.forName("mm.purchasesdk.Purchase");
			if (purchaseClass != null) {
				res = true;
			}
		} catch (ClassNotFoundException e) {

		}
		return res;
	}
	public void getSmsPurchaseInstance() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			InvocationTargetException {
		purchaseClass = Class.forName("mm.purchasesdk.Purchase");
		Constructor[] constructor = purchaseClass.getDeclaredConstructors();
		// Setting the whole array accessible makes every declared constructor pass the
		// isAccessible test. Each one is therefore invoked with no arguments, and purchaseInstance
		// keeps the object made by the last one.
		AccessibleObject.setAccessible(constructor, true);
		for (Constructor t : constructor) {
			if (t.isAccessible()) {
				purchaseInstance = t.newInstance();
			}
		}
	}

	public void setAppInfo(String APPID, String APPKEY)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class[] ClsParams = { java.lang.String.class, java.lang.String.class };
		Method clsMethod = purchaseClass
				.getDeclaredMethod("setAppInfo", ClsParams);
		Object[] clsPara = { APPID, APPKEY };
		// setAppInfo is invoked on purchaseInstance, so getSmsPurchaseInstance has to run first.
		clsMethod.invoke(purchaseInstance, clsPara);
	}

	public void smsInit(Context context) throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class purchaseListenerClass = Class
				.forName("mm.purchasesdk.OnPurchaseListener");
		Class[] ClsParams = { android.content.Context.class,
				purchaseListenerClass };
		// getMethod matches only a public init with exactly these parameter types.
		Method clsMethod = purchaseClass.getMethod("init", ClsParams);

		InvocationHandler h = new MobileMmInitHandler(this);
		// The proxy is built in the SDK's class loader so that it implements the same listener
		// type that init expects.
		Object proxy = Proxy.newProxyInstance(purchaseClass.getClassLoader(),
				new Class[] { purchaseListenerClass }, h);

		Object[] clsPara = { context, proxy };
		clsMethod.invoke(purchaseInstance, clsPara);
	}

	public void smsOrder(Context context, String paycode, String transactionId)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class purchaseListenerClass = Class
				.forName("mm.purchasesdk.OnPurchaseListener");
		Class[] ClsParams = { android.content.Context.class,
				java.lang.String.class, int.class, java.lang.String.class,
				boolean.class, purchaseListenerClass };
		Method clsMethod = purchaseClass.getMethod("order", ClsParams);

		InvocationHandler h = new MobileMmBillingHandler(this);
		Object proxy = Proxy.newProxyInstance(purchaseClass.getClassLoader(),
				new Class[] { purchaseListenerClass }, h);

		// The fixed 1 and false fill the int and boolean parameters of order. A new proxy and
		// handler are made for each order.
		Object[] clsPara = { context, paycode, Integer.valueOf(1),
				transactionId, Boolean.valueOf(false), proxy };
		clsMethod.invoke(purchaseInstance, clsPara);
	}

	public String getReason(int code) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class[] ClsParams = { int.class };
		Method clsMethod = purchaseClass
				.getDeclaredMethod("getReason", ClsParams);
		Object[] clsPara = { Integer.valueOf(code) };
		// The SDK's return value is cast to String, so any other type throws ClassCastException.
		return (String) clsMethod.invoke(purchaseInstance, clsPara);
	}
}
