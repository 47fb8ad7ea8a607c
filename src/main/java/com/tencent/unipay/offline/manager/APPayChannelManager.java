/*
 * Initialises payment channels using the context and activity stored in APManager. initPayChannel
 * looks up the operator, then initialises the network pay channel if it has been added.
 * initMobileHe and initMobileMM each initialise a further channel with parameters taken from their
 * own singletons. Each initialisation catches and logs its exceptions, so a failure there does not
 * stop the caller.
 */
package com.tencent.unipay.offline.manager;

import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.tools.APOperatorTools;
import com.tencent.unipay.offline.model.APInterfaceParamMobileHe;
import com.tencent.unipay.offline.model.APInterfaceParamMobileMM;
import com.tencent.unipay.offline.paychannel.APMobileHEGamePay;
import com.tencent.unipay.offline.paychannel.APMobileMMGamePay;
import com.tencent.unipay.offline.paychannel.APNetChannelPay;

public class APPayChannelManager
{

	public APPayChannelManager()
	{

	}

	public void initPayChannel()
	{
		// 获取运营商
		APOperatorTools tools = new APOperatorTools(APManager.singleton().applicationContext);
		// Called for its effect; the returned value is not kept.
		tools.getOperator();

		try
		{
			// 联网支付初始化
			if (APNetChannelPay.getInstance().isAddNetChannelPay())
			{
				// The activity comes from APManager's weak reference, so Initialize must have run
				// first.
				APNetChannelPay.getInstance().init(APManager.singleton().fromActivity.get());
			}
		} catch (Exception e)
		{
			APLog.i(APPayChannelManager.class.getName(), "联网支付初始化异常,errorMsg:" + e.getMessage());
		}

	}

	public void initMobileHe()
	{
		long requestTime = System.currentTimeMillis();

		APLog.i(APPayChannelManager.class.getName(), "加载megjb时间:" + (System.currentTimeMillis() - requestTime));

		//游戏名称、计费提供商、工单号齐全时使用带参初始化
		APInterfaceParamMobileHe interfaceParam = APInterfaceParamMobileHe.singleton();
		String provider = interfaceParam.getProvider();	//计费提供商
		String serviceTel = interfaceParam.getServiceTel();		//工单号
		String gamename=interfaceParam.getGameName();		//游戏名称
		
		try
		{
			// The three-argument initialisation is used only when game name, provider and service
			// number are all non-null; any null falls back to the one-argument form.
			if(gamename!=null && provider!=null && serviceTel!=null){
				APMobileHEGamePay.getInstance().initializeApp(APManager.singleton().fromActivity.get(), gamename, provider, serviceTel);
			}else
				APMobileHEGamePay.getInstance().initializeApp(APManager.singleton().fromActivity.get());
		} catch (Exception e)
		{
			APLog.i(APPayChannelManager.class.getName(), "移动和游戏基地初始化异常，errormsg:" + e.getMessage());
		}

	}

	/**
	 * Gets the SMS purchase instance, sets app ID and key, then initialises the SDK. Exceptions are only logged.
	 */
	public void initMobileMM()
	{
		APInterfaceParamMobileMM interfaceParam = APInterfaceParamMobileMM.singleton();
		String appId = interfaceParam.getAppId();
		String appKey = interfaceParam.getAppKey();
		try
		{
			APMobileMMGamePay.getInstance().getSmsPurchaseInstance();
			APMobileMMGamePay.getInstance().setAppInfo(appId, appKey);
			APMobileMMGamePay.getInstance().smsInit(APManager.singleton().fromActivity.get());
		} catch (Exception e)
		{
			APLog.i(APPayChannelManager.class.getName(), "移动MM基地初始化异常,errorMsg:" + e.getMessage());
		}
	}
}
