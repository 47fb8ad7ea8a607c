/*
 * Starts an SMS payment through EgamePay.pay, using the goods id, a fee-code string built from the
 * offer id, and one shared listener.
 */
package com.tencent.unipay.offline.paychannel;

import android.app.Activity;

import cn.egame.terminal.smspay.EgamePay;
import cn.egame.terminal.smspay.EgamePayListener;

import com.tencent.unipay.offline.manager.APManager;
import com.tencent.unipay.offline.model.APInterfaceParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfacePayParamTelecomAi;

public class APTelecomGamePay {
	private static APTelecomGamePay instance = null;
	/**
	 * One listener is created for each instance and reused for every payment; it is given this
	 * object.
	 */
	protected EgamePayListener egameListener = new TelecomPayListener(this);

	public static APTelecomGamePay getInstance() {
		if (instance == null) {
			instance = new APTelecomGamePay();
		}
		return instance;
	}
	/**
	 * The third argument to EgamePay.pay is feeCode + "|" + goodsDesc + "|||". For example, "A"
	 * and "B" give "A|B|||". A null feeCode becomes "null".
	 */
	public void telecomPaySMS(APInterfaceParamTelecomAi baseparams,
			APInterfacePayParamTelecomAi payparams, String goodsDesc)
	{
		String goodsId = payparams.getGoodsId();
		String feeCode = baseparams.getOfferId();
		StringBuilder sb = new StringBuilder(String.valueOf(feeCode));
		sb.append("|").append(goodsDesc).append("|||");
		
		// The activity is taken from APManager when the call is made instead of being passed in by
		// the caller.
		Activity activity = APManager.singleton().fromActivity.get();
		EgamePay.pay(activity, goodsId, sb.toString(), egameListener);
	
	}
}
