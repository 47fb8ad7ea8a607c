/*
 * Routes a payment request to a billing channel. With a network, pay shows a wait dialog and asks
 * the server for configuration, first obtaining keys through APGetKeyManager if either stored key
 * is empty. Without a network, it loads persisted totals into a channel config, runs a block and
 * limit gate, and only on a pass hands off to payByChannel. payByChannel chooses a channel from
 * the detected operator and the recommended channel string, stores a new order in APGlobalInfo,
 * and the channel method then finds the configured entry matching the request. Four persisted keys
 * hold the running amount, the running count and the start time of each limit window;
 * loadPayTotals reads them, checkPayLimit resets them when a window expires, and
 * updatePayAmountAndNum adds to them.
 */
package com.tencent.unipay.offline.manager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.unipay.offline.api.APPayRequest;
import com.tencent.unipay.offline.api.APPayResultState;
import com.tencent.unipay.offline.common.APAppDataInfo;
import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.APGlobalInfo;
import com.tencent.unipay.offline.common.APLog;
import com.tencent.unipay.offline.common.tools.APOperatorTools;
import com.tencent.unipay.offline.common.tools.APTools;
import com.tencent.unipay.offline.model.APChannelConfig;
import com.tencent.unipay.offline.model.APInterfaceParamBase;
import com.tencent.unipay.offline.model.APInterfaceParamMobileHe;
import com.tencent.unipay.offline.model.APInterfaceParamMobileMM;
import com.tencent.unipay.offline.model.APInterfaceParamNet;
import com.tencent.unipay.offline.model.APInterfaceParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfaceParamUnicomWo;
import com.tencent.unipay.offline.model.APInterfacePayParamMobileHe;
import com.tencent.unipay.offline.model.APInterfacePayParamMobileMM;
import com.tencent.unipay.offline.model.APInterfacePayParamNet;
import com.tencent.unipay.offline.model.APInterfacePayParamTelecomAi;
import com.tencent.unipay.offline.model.APInterfacePayParamUnicomWo;
import com.tencent.unipay.offline.model.APOrderInfo;
import com.tencent.unipay.offline.network.http.APGetKeyManager;
import com.tencent.unipay.offline.network.http.APNetworkManager;
import com.tencent.unipay.offline.paychannel.APMobileHEGamePay;
import com.tencent.unipay.offline.paychannel.APMobileMMGamePay;
import com.tencent.unipay.offline.paychannel.APNetChannelPay;
import com.tencent.unipay.offline.paychannel.APTelecomGamePay;
import com.tencent.unipay.offline.paychannel.APUnicomGamePay;
import com.tencent.unipay.offline.ui.common.APUICommonMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class APPayManager {
    /**
     * Process-wide marker of the last offline channel chosen: -1 initially and set to 1 once
     * Mobile_HE is picked in payByChannel. Nothing here sets it back, so after one Mobile_HE
     * payment every later Mobile_MM recommendation in the same process is refused.
     */
    public static int preChannel = -1;

    public APPayManager() {
        // The operator result is discarded here; payByChannel creates its own APOperatorTools and
        // queries the operator again for each payment.
        new APOperatorTools(APManager.singleton().applicationContext).getOperator();
    }

    /**
     * Entry point. The online branch only starts the server round trip and returns without
     * reporting a result. The offline branch reports PAY_FAIL itself whenever the limit gate does
     * not return 1.
     */
    public void pay(APPayRequest payRequest) {
        if (APTools.IsNetworkAvailable()) {
            APUICommonMethod.showWaitDialog(APManager.singleton().fromActivity.get(), "正在进入安全支付环境");
            // Both the secret key and the crypt key must be non-empty before the server config
            // request is sent. Otherwise a key exchange runs first, and the request is handed to
            // PayKeyCallback.
            if (APAppDataInfo.singleton().getSecretKey().length() > 0 && APAppDataInfo.singleton().getCryptKey().length() > 0) {
                requestServerConfig(payRequest);
            } else {
                new APGetKeyManager().changeKey(new PayKeyCallback(this, payRequest));
            }
        } else {
            // 处理当前的网络状态，及二次计费限额等有关支付请求
            APChannelConfigManager configManager = new APChannelConfigManager();
            // This config is built for the requested amount and only feeds the limit check.
            // payByChannel reads the recommended channel from APChannelConfig.singleton() instead.
            APChannelConfig channelConfig = configManager.getAPChannelConfig(APManager.singleton().applicationContext, payRequest.getPayMoney());
            // Totals must be loaded before checkPayLimit runs, because the check compares against
            // the totals and timestamps that loadPayTotals sets on this config.
            loadPayTotals(channelConfig);
            int pay_status = checkPayLimit(channelConfig, payRequest);
            // Only status 1 proceeds. Any other status is reported as a failure below.
            if (pay_status == 1) {
                payByChannel(payRequest);
            } else if (APNetChannelPay.getInstance().isAddNetChannelPay()) {
                // 支持联网支付
                APLog.i("com.tencent.unipay.offline.manager.APPayManager", "非联网情况下，走联网方式支付，未连接网络");
                // This branch comes before the status-specific messages. When a network channel is
                // configured, statuses -1, -2 and -3 all end with the "no network" failure, not
                // with their own reason.
                APUICommonMethod.showToast(APManager.singleton().applicationContext, "请打开网络链接，再进行支付！");
                APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "走联网方式支付，未连接网络！");
            } else {
                //二次计费终端风控阻止
                if (pay_status == -1) {
                    APUICommonMethod.showToast(APManager.singleton().applicationContext, "非法请求！");
                    APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "当前用户已列入黑名单！");
                } else if (pay_status == -2) {
                    APUICommonMethod.showToast(APManager.singleton().applicationContext, "您的支付总金额已超过限额，暂时无法支付！");
                    APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "您的支付总金额已超过限额，暂时无法支付！");
                } else if (pay_status == -3) {
                    APUICommonMethod.showToast(APManager.singleton().applicationContext, "亲，操作太过频繁，请稍后再试。");
                    APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "亲，操作太过频繁，请稍后再试。");
                }
            }
        }
    }

    /**
     * 请求服务端配置参数
     */
    final void requestServerConfig(APPayRequest payRequest) {
        // The amount is sent as the extra info string. For example, a payMoney of 600 is sent as
        // "600".
        String extraInfo = String.valueOf(payRequest.getPayMoney());
        // The outcome arrives asynchronously through PayResultObserver, which holds this manager
        // and the original request.
        APNetworkManager.getInstance().getServerConfig(extraInfo, new PayResultObserver(this, payRequest));
    }

    /**
     * 检验相应的支付渠道的二次计费限额
     */
    static int checkPayLimit(APChannelConfig channelConfig, APPayRequest payRequest) {
        int result = 1;
        // A user state of exactly "0" marks a blocked device. Any other value, including null,
        // goes on to the limit checks.
        if ("0".equals(channelConfig.getUserState())) {
            result = -1;//check 当前用户终端是否被拦截，拦截则阻止
        } else {
            String qlLongestDate = channelConfig.getQuotaLimitLongestPaySuccessTime();
            String nlLongestDate = channelConfig.getNumLimitLongestPaySuccessTime();
            // The limits apply only if at least one window start time was persisted. With both
            // empty there is no window yet, and the payment is allowed.
            if (TextUtils.isEmpty(qlLongestDate) && TextUtils.isEmpty(nlLongestDate)) {
                return result; //未从SP中读到相应的数据，则不做限额和限次的校验
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Each stored start time is compared against the current time in the same
                // "yyyy-MM-dd HH:mm:ss" format. The code treats the result as milliseconds.
                long qlTimeDiff = APTools.getTimeDiff(channelConfig.getQuotaLimitLongestPaySuccessTime(), sdf.format(new Date()));
                long nlTimeDiff = APTools.getTimeDiff(channelConfig.getNumLimitLongestPaySuccessTime(), sdf.format(new Date()));
                // A zero or negative difference in either window disables both checks for this
                // payment. The stored values are left unchanged.
                if (qlTimeDiff <= 0 || nlTimeDiff <= 0) {
                    return result;//从SP中读取的是 非法数据，则不做限额和限次的校验
                } else {//进行限额和限次的校验
                    //qlTimeDiff、nlTimeDiff 单位ms
                    float nlMinsDiff = nlTimeDiff / 1000f / 60f;
                    // Converts milliseconds to minutes. For example, 5,400,000 ms gives 90.0
                    // minutes, which is compared against limit times given in minutes.
                    float qlMinsDiff = qlTimeDiff / 1000f / 60f;
                    // The window is still open while the elapsed minutes are at most
                    // getLimitQuotaTimes(). For example, with a limit of 1440, a window started 90
                    // minutes ago is still open.
                    if (qlMinsDiff <= channelConfig.getLimitQuotaTimes()) {
                        // 进行限额校验
                        if ((channelConfig.getPayTotalQuota() + payRequest.getPayMoney()) >= channelConfig.getLimitQuota()) {
                            return -2;
                        }
                    } else {//reset sp configurations
                        // When the window has expired, the persisted total and start time are
                        // cleared, so the next recorded payment opens a fresh window. The totals
                        // already on channelConfig are not changed by this reset.
                        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalAmount", "0");
                        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitQuotaLongestPaySuccessTime", "");
                    }

                    // The count window is judged on its own, using its own start time and
                    // getLimitNumTimes() minutes.
                    if (nlMinsDiff <= channelConfig.getLimitNumTimes()) {
                        // 进行限次校验
                        if (channelConfig.getPayTotalNum() >= channelConfig.getLimitNum()) {
                            return -3;
                        }
                    } else {//reset sp configurations
                        // Clears the persisted count and its window start in the same way as the
                        // amount reset above.
                        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalNum", "0");
                        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitNumLongestPaySuccessTime", "");
                    }
                }
            }
        }
        return result;
    }


    /**
     * 默认推荐支付
     */
    void payByChannel(APPayRequest payRequest) {
        // The recommended channel comes from the shared singleton config, not from the config used
        // in the limit check.
        String payChannel = APChannelConfig.singleton().getPayChannel();
        APLog.i("com.tencent.unipay.offline.manager.APPayManager", "推荐支付渠道:" + payChannel);
        APOperatorTools operatorTools = new APOperatorTools(APManager.singleton().applicationContext);
        int operator = operatorTools.getOperator();
        switch (operator) {
            case APOperatorTools.OPERATOR_MOBILE:
                if ("Mobile_HE".equals(payChannel)) {
                    buildOrderInfo(APInterfaceParamMobileHe.singleton(), payRequest);
                    preChannel = 1;
                    payMobileHe(payRequest);
                } else if ("Mobile_MM".equals(payChannel)) {
                    // Mobile_MM is refused once Mobile_HE has been picked earlier in this process.
                    // A failure is reported and no order is built.
                    if (APPayManager.preChannel == 1) {
                        APUICommonMethod.showToast(APManager.singleton().applicationContext, "温馨提示：网络异常，建议重新登录游戏进行支付");
                        APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "网络异常，建议重新登录游戏进行支付！");
                    } else {
                        buildOrderInfo(APInterfaceParamMobileMM.singleton(), payRequest);
                        payMobileMM(payRequest);
                    }
                } else {
                    //走联网方式支付
                    payViaNetChannel(payRequest);
                }
                break;
            case APOperatorTools.OPERATOR_TELECOM:
                if ("Telecom_AI".equals(payChannel)) {
                    buildOrderInfo(APInterfaceParamTelecomAi.singleton(), payRequest);
                    payTelecomAi(payRequest);
                } else {
                    //走联网方式支付
                    payViaNetChannel(payRequest);
                }
                break;
            case APOperatorTools.OPERATOR_UNICOM:
                if ("Unicom_WO".equals(payChannel)) {
                    buildOrderInfo(APInterfaceParamUnicomWo.singleton(), payRequest);
                    payUnicomWo(payRequest);
                } else {
                    //走联网方式支付
                    payViaNetChannel(payRequest);
                }
                break;
            case APOperatorTools.OPERATOR_UNKOWN:
                //走联网方式支付
                payViaNetChannel(payRequest);
                break;
            default:
                break;
        }

    }

    /**
     * 加载二次计费的相应限额数据
     */
    static void loadPayTotals(APChannelConfig channelConfig) {
        String payTotalAmount = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalAmount");
        String payTotalNum = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalNum");
        String qlLongestDate = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitQuotaLongestPaySuccessTime");
        String nlLongestDate = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitNumLongestPaySuccessTime");
        if (payTotalAmount != null && !TextUtils.isEmpty(payTotalAmount)) {
            channelConfig.setPayTotalQuota(Integer.parseInt(payTotalAmount));
        }
        if (payTotalNum != null && !TextUtils.isEmpty(payTotalNum)) {
            channelConfig.setPayTotalNum(Integer.parseInt(payTotalNum));
        }
        // The timestamps are copied even when null or empty. checkPayLimit relies on this to
        // detect that no window has started.
        channelConfig.setQuotaLimitLongestPaySuccessTime(qlLongestDate);
        channelConfig.setNumLimitLongestPaySuccessTime(nlLongestDate);
    }

    /**
     * 构建订单模型
     */
    private static void buildOrderInfo(APInterfaceParamBase interParam, APPayRequest payRequest) {
        APOrderInfo orderInfo = new APOrderInfo();
        // 获取用户手机的IMEI 生成ＵＵＩＤ
        TelephonyManager tm = (TelephonyManager) APManager.singleton().applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device id needs the phone-state permission. An empty id is replaced with a
        // random UUID, so each order string still has a device part.
        String IMEI = tm.getDeviceId();
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = APTools.getUUID();
        }
        //生成流水号
        SimpleDateFormat sdfMillis = new SimpleDateFormat("yyyyMMddhhmmss");
        String ssid = sdfMillis.format(new Date());
        // The order id hashes the channel offer id, the device id and the time. For example, offer
        // "A1", id "X" and stamp "20240101093000" give the string "A1X20240101093000", which
        // get16UUID turns into a 16-character id.
        String str = interParam.getOfferId() + IMEI + ssid;
        orderInfo.setOrderId(APTools.get16UUID(str, APConsts.UUID16));
        orderInfo.setPayMoney(payRequest.getPayMoney());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pay time uses the 24-hour format also used by the limit window timestamps.
        orderInfo.setPayDateTime(sdf2.format(new Date()));
        //存储订单信息至全局对象中
        APGlobalInfo.singleton().setOrderInfo(orderInfo);
    }

    /**
     * 联网支付
     */
    private void payViaNetChannel(APPayRequest payRequest) {
        // 判断是否配置联网支付渠道
        if (!APNetChannelPay.getInstance().isAddNetChannelPay()) {
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "暂时无法支付，请耐心等待。");
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "暂时无法支付，请耐心等待。");
        } else if (!APTools.IsNetworkAvailable()) {//未联网不能进行联网支付
            APLog.i("com.tencent.unipay.offline.manager.APPayManager", "非联网情况下，走联网方式支付，未连接网络");
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "请打开网络链接，再进行支付！");
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "走联网方式支付，未连接网络！");
        } else {
            APLog.i("com.tencent.unipay.offline.manager.APPayManager", "进入联网支付");
            launchNetPay(payRequest);
        }
    }

    /**
     * 联网支付
     */
    static void launchNetPay(APPayRequest payRequest) {
        List<APInterfacePayParamNet> list_interface = APInterfaceParamNet.singleton().getPayParamsList();
        APInterfacePayParamNet currentPayParam = null;
        if (list_interface != null && list_interface.size() > 0) {
            for (int i = 0; i < list_interface.size(); i++) {
                int productIndex = Integer.parseInt(list_interface.get(i).getProductIndex());
                int money = Integer.parseInt(list_interface.get(i).getMoney());
                if (payRequest.getProductIndex() == productIndex && payRequest.getPayMoney() == money) {
                    currentPayParam = list_interface.get(i);
                    break;
                }
            }
        }
        if (currentPayParam != null) {
            try {
                //调用拉起联网支付流程
                APNetChannelPay.getInstance().launchPay(currentPayParam);
            } catch (Exception e) {
                APLog.i("com.tencent.unipay.offline.manager.APPayManager", "拉起联网支付异常,errorMsg:" + e.getMessage());
                APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "拉起联网支付异常,errorMsg:" + e.getMessage());
            }
        } else {
            // Reported when the list is null, empty or has no entry matching both product index
            // and amount.
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "物品索引或支付金额不正确");
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "物品索引或支付金额不正确");
        }
    }

    /**
     * 移动基地支付
     */
    private static void payMobileHe(APPayRequest payRequest) {
        APPayChannelManager paymanager = new APPayChannelManager();
        // The Mobile_HE channel is initialized before its parameter list is read.
        paymanager.initMobileHe();
        List<APInterfacePayParamMobileHe> list_interface = APInterfaceParamMobileHe.singleton().getPayParamsList();
        APInterfacePayParamMobileHe currentPayParam = null;
        if (list_interface != null && list_interface.size() > 0) {
            for (int i = 0; i < list_interface.size(); i++) {
                int productIndex = Integer.parseInt(list_interface.get(i).getProductIndex());
                int money = Integer.parseInt(list_interface.get(i).getMoney());
                if (payRequest.getProductIndex() == productIndex && payRequest.getPayMoney() == money) {
                    currentPayParam = list_interface.get(i);
                    break;
                }
            }
        }
        if (currentPayParam != null) {
            // The matched entry is saved on the channel singleton before billing starts, and a
            // show event is recorded for Mobile_HE.
            APInterfaceParamMobileHe.singleton().setCurrentPayParam(currentPayParam);
            APDataReportManager.getInstance().insertDataReport("Mobile_HE", "sdk.sms.show", null);
            int propsType = currentPayParam.getPropsType();
            try {
                //调用移动和游戏基地支付接口
                if (propsType == 1 || propsType == 2 || propsType == 4) {
                    APMobileHEGamePay.getInstance().doBilling(APManager.singleton().fromActivity.get(), currentPayParam.getUseSms(), propsType, currentPayParam.getBillingIndex(), APGlobalInfo.singleton().getOrderInfo().getOrderId());
                } else {
                    APMobileHEGamePay.getInstance().doBilling(APManager.singleton().fromActivity.get(), currentPayParam.getUseSms(), currentPayParam.getIsRepeated(), currentPayParam.getBillingIndex(), APGlobalInfo.singleton().getOrderInfo().getOrderId());
                }
            } catch (Exception e) {
                // A billing exception is only logged here; this method sends no result callback in
                // that case.
                APLog.i("com.tencent.unipay.offline.manager.APPayManager", "调用移动和游戏基地支付接口异常,errorMsg:" + e.getMessage());
            }
        } else {
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "物品索引或支付金额不正确");
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "物品索引或支付金额不正确");
        }
    }

    /**
     * 移动移动MM支付
     */
    private static void payMobileMM(APPayRequest payRequest) {
        APPayChannelManager paymanager = new APPayChannelManager();
        // The Mobile_MM channel is initialized before its entry is looked up.
        paymanager.initMobileMM();
        List<APInterfacePayParamMobileMM> list_interface = APInterfaceParamMobileMM.singleton().getPayParamsList();
        APInterfacePayParamMobileMM currentPayParam = null;
        if (list_interface != null && list_interface.size() > 0) {
            for (int i = 0; i < list_interface.size(); i++) {
                int productIndex = Integer.parseInt(list_interface.get(i).getProductIndex());
                int money = Integer.parseInt(list_interface.get(i).getMoney());
                if (payRequest.getProductIndex() == productIndex && payRequest.getPayMoney() == money) {
                    currentPayParam = list_interface.get(i);
                    break;
                }
            }
        }
        if (currentPayParam != null) {
            APInterfaceParamMobileMM.singleton().setCurrentPayParam(currentPayParam);
            APDataReportManager.getInstance().insertDataReport("Mobile_MM", "sdk.sms.show", null);
            // The entry's pay code and the order id stored by buildOrderInfo are both passed to
            // the SMS order.
            String payCode = currentPayParam.getPayCode();
            String orderId = APGlobalInfo.singleton().getOrderInfo().getOrderId();
            try {
                //调用移动MM支付
                APMobileMMGamePay.getInstance().smsOrder(APManager.singleton().fromActivity.get(), payCode, orderId);
            } catch (Exception e) {
                // As with Mobile_HE, an exception is only logged, with no result callback.
                APLog.i("com.tencent.unipay.offline.manager.APPayManager", "移动MM基地支付异常,errorMsg:" + e.getMessage());
            }
        } else {
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "物品索引或支付金额不正确");
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "物品索引或支付金额不正确");
        }
    }

    /**
     * 联通沃商店支付
     */
    private static void payUnicomWo(APPayRequest payRequest) {
        // Same first-match lookup on product index and amount. This channel needs no init step
        // before the lookup.
        List<APInterfacePayParamUnicomWo> list_interface = APInterfaceParamUnicomWo.singleton().getPayParamsList();
        APInterfacePayParamUnicomWo currentPayParam = null;
        if (list_interface != null && list_interface.size() > 0) {
            for (int i = 0; i < list_interface.size(); i++) {
                int productIndex = Integer.parseInt(list_interface.get(i).getProductIndex());
                int money = Integer.parseInt(list_interface.get(i).getMoney());
                if (payRequest.getProductIndex() == productIndex && payRequest.getPayMoney() == money) {
                    currentPayParam = list_interface.get(i);
                    break;
                }
            }
        }
        if (currentPayParam != null) {
            APInterfaceParamUnicomWo.singleton().setCurrentPayParam(currentPayParam);
            APDataReportManager.getInstance().insertDataReport("Unicom_WO", "sdk.sms.show", null);
            try {
                // Passes both the channel singleton and the matched entry to the dialog.
                // Exceptions are only logged.
                APUnicomGamePay.getInstance().showUnicomWOPayDialog(APInterfaceParamUnicomWo.singleton(), currentPayParam);
            } catch (Exception e) {
                APLog.i("com.tencent.unipay.offline.manager.APPayManager", "联通沃商店支付异常,errorMsg:" + e.getMessage());
            }
        } else {
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "物品索引或支付金额不正确");
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "物品索引或支付金额不正确");
        }
    }

    /**
     * 电信爱游戏支付
     */
    private static void payTelecomAi(APPayRequest payRequest) {
        // Same first-match lookup for Telecom_AI. Non-numeric fields throw from parseInt.
        List<APInterfacePayParamTelecomAi> list_interface = APInterfaceParamTelecomAi.singleton().getPayParamsList();
        APInterfacePayParamTelecomAi currentPayParam = null;
        if (list_interface != null && list_interface.size() > 0) {
            for (int i = 0; i < list_interface.size(); i++) {
                int productIndex = Integer.parseInt(list_interface.get(i).getProductIndex());
                int money = Integer.parseInt(list_interface.get(i).getMoney());
                if (payRequest.getProductIndex() == productIndex && payRequest.getPayMoney() == money) {
                    currentPayParam = list_interface.get(i);
                    break;
                }
            }
        }
        if (currentPayParam != null) {
            APInterfaceParamTelecomAi.singleton().setCurrentPayParam(currentPayParam);
            APDataReportManager.getInstance().insertDataReport("Telecom_AI", "sdk.sms.show", null);
            String orderId = APGlobalInfo.singleton().getOrderInfo().getOrderId();
            try {
                // 调用电信爱游戏支付
                APTelecomGamePay.getInstance().telecomPaySMS(APInterfaceParamTelecomAi.singleton(), currentPayParam, orderId);
            } catch (Exception e) {
                APLog.i("com.tencent.unipay.offline.manager.APPayManager", "电信爱游戏支付异常,errorMsg:" + e.getMessage());
            }
        } else {
            APUICommonMethod.showToast(APManager.singleton().applicationContext, "物品索引或支付金额不正确");
            APManager.singleton().payCallBack.OnPayResult(APPayResultState.PAY_FAIL, "物品索引或支付金额不正确");
        }
    }


    /**
     * Adds one payment of payMoney to the persisted amount and count. It sets each window's start
     * time only when none is stored yet, so a window starts at the first recorded payment after a
     * reset. For example, a stored "300" and "2" with payMoney 200 become "500" and "3".
     */
    public static void updatePayAmountAndNum(int payMoney) {
        String payTotalAmount = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalAmount");
        String payTotalNum = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalNum");
        String qlLongestDate = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitQuotaLongestPaySuccessTime");
        String nlLongestDate = APTools.readInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitNumLongestPaySuccessTime");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(payTotalAmount)) {
            // A non-numeric stored total makes parseInt throw before anything is saved.
            payTotalAmount = (Integer.parseInt(payTotalAmount) + payMoney) + "";
        } else {
            payTotalAmount = payMoney + "";
        }
        // An existing start time is kept, so the window keeps its start and expires at a fixed
        // point rather than sliding with each payment.
        if (TextUtils.isEmpty(qlLongestDate)) {
            qlLongestDate = sdf2.format(new Date());
        }
        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalAmount", payTotalAmount);
        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitQuotaLongestPaySuccessTime", qlLongestDate);

        if (!TextUtils.isEmpty(payTotalNum)) {
            payTotalNum = (Integer.parseInt(payTotalNum) + 1) + "";
        } else {
            // An empty count starts at "1", matching the first payment just added to the total.
            payTotalNum = "1";
        }
        if (TextUtils.isEmpty(nlLongestDate)) {
            nlLongestDate = sdf2.format(new Date());
        }
        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "PayTotalNum", payTotalNum);
        APTools.saveInfo(APManager.singleton().applicationContext, "TencentUnipayOffine", "MeetLimitNumLongestPaySuccessTime", nlLongestDate);
        // Logs the four values just saved, to help trace how the limits change.
        APLog.i("com.tencent.unipay.offline.manager.APPayManager", "更新限额限次，payTotalQuota=" + payTotalAmount + ",quotaLongestPaySuccessTime=" + qlLongestDate + ",payTotalNum=" + payTotalNum + ",numLongestPaySuccessTime=" + nlLongestDate);

    }

}
