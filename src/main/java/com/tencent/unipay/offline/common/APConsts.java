/*
 * Shared constants for the SDK: key names for stored settings, file and config-file names, channel
 * names and codes, report tags, environment names, limit keys and fixed values. Several are used
 * in this document: PROJECT_NAME and ENV form the lookup for the stored environment in the network
 * receiver, and SDK_VERSION is what getMidasSDKVersion returns. The string codes such as "9001"
 * and the int values such as 11 are two separate numbering sets for the channels. The "test" and
 * "release" values match ENV_TEST and ENV_RELEASE in APAndroidPayOfflineAPI.
 */
package com.tencent.unipay.offline.common;

/**
 * 常量类(主要用来存储支付过程中用到的常量)
 *
 */
public class APConsts {
    
    //应用名称
    public static final String PROJECT_NAME = "TencentUnipayOffine";

    /**
     * Same string as the SDK's own package name.
     */
    public static final String PACKAGE_NAME = "com.tencent.unipay.offline";
    
    //存储环境名称
    public static final String ENV = "ENV";
    
    //存储用户用户ID名称
    public static final String USER_ID = "UserId";
    
    //存储用户状态名称
    public static final String USER_STATE = "UserState";

    //存储配置文件的版本号名称
    public final static String CONFIG_VERSION = "ConfigVersion";
    
    //存储支付通道的名称
    public static final String PAY_CHANNEL = "PayChannel";
    
    //存储电信通道的名称
    public static final String TELECOM_CHANNEL = "TelecomChannel";
    
    //存储联通通道的名称
    public static final String UNICOM_CHANNEL = "UnicomChannel";
    
    //存储网游通道的名称
    public static final String NET_CHANNEL = "NetChannel";
    
    //存储移动通道名称
    public static final String MOBILE_CHANNEL = "MobileChannel";

    //天翼爱动漫通道编码
    public static final String TELECOM_AI_CODE = "9003";

    //联通沃商店通道编码
    public static final String UNICOM_WO_CODE = "9010";
    
    //和游通道编码
    public static final String MOBILE_HE_CODE = "9001";
    
    //mm通道编码
    public static final String MOBILE_MM_CODE = "9002";
        
    // 数据上报文件名称
    public final static String DATA_REPORT_FILE = "DataReoprtFile";

    /**
     * Held as the string "0", so a stored state must be compared as text, not parsed as a number.
     */
    public final static String BLACK_STATE = "0";
    // 短信相关的标志
    public static final String SMS_SEND = "sdk.sms.send";
    /**
     * The SMS tags share the sdk.sms. prefix and differ only in the suffix, so each send outcome
     * has its own tag.
     */
    public static final String SMS_SEND_SUCC = "sdk.sms.sendsucc";
    public static final String SMS_SEND_FAIL = "sdk.sms.sendfail";
    public static final String SMS_SEND_CANCEL = "sdk.sms.sendcancel";
    public static final String SMS_SHOW = "sdk.sms.show";
    /**
     * Same naming form as the SMS tags, but under sdk.net.
     */
    public static final String NET_SHOW = "sdk.net.show";

    // 测试环境
    public static final String TEST_ENV = "test";
    // 正式线上环境
    public static final String RELEASE_ENV = "release";
    // 开发(测试)环境
    public static final String DEV_ENV = "dev";
    //自定义环境
    public static final String CUSTOM_ENV = "custom";

    // 订单购买时间集合名称
    public static final String ORDERINFO_RECORD_FILE = "OrderInfoRecordFile";

    /**
     * Starts with a slash, so joining it to a base directory needs no separator in between.
     */
    public final static String CONFIG_FILE_DIR = "/tencent/unipay/config";
    
    // 当前接入sdkTencentUnipay版本号
    public static final String SDK_VERSION = "1.3.4";
    
    // 电信爱动漫支付通道
    public static final String PAY_CHANNEL_TELECOM_AI = "Telecom_AI";
    // 联通沃商店支付通道
    public static final String PAY_CHANNEL_UNICOM_WO = "Unicom_WO";
    // 网游支付通道
    public static final String PAY_CHANNEL_NET_CHANNEL = "NetChannel";
    // 和游支付通道
    public static final String PAY_CHANNEL_MOBILE_HE = "Mobile_HE";
    // MM支付通道
    public static final String PAY_CHANNEL_MOBILE_MM = "Mobile_MM";

    // 普通话费支付限额
    public final static String LIMIT_QUOTA = "LimitQuota";
    // 普通话费可支付次数
    public final static String LIMIT_QUOTA_TIMES = "LimitQuotaTimes";

    // 普通话费支付总金额
    public final static String LIMIT_TIME_PAY_TOTAL_AMOUNT = "PayTotalAmount";
    // 普通话费支付上限支付条数
    public final static String LIMIT_TIME_PAY_TOTAL_NUM = "PayTotalNum";
    // 普通话费支付达到上限时的最长支付成功时间
    public final static String MEET_LIMIT_QUOTA_LONGEST_PAY_SUCCESS_TIME = "MeetLimitQuotaLongestPaySuccessTime";

    // 特殊话费支付限额
    public final static String LIMIT_NUM = "LimitNum";
    // 特殊话费可支付次数
    public final static String LIMIT_NUM_TIMES = "LimitNumTimes";
    // 特殊话费支付达到上限时的最长支付成功时间
    public final static String MEET_LIMIT_NUM_LONGEST_PAY_SUCCESS_TIME = "MeetLimitNumLongestPaySuccessTime";

    // 电信爱动漫的通用话费通道值
    public static final int TELECOM_COMMOM = 20;

    // 联通沃商店的通道值
    public static final int UNICOM_WO = 1;

    // 和游的通道值
    public static final int MOBILE_HE = 11;

    // mm的通道值
    public static final int MOBILE_MM = 12;

    // 联通沃商店的消息成功发送的值
    public static final int UNICOMWO_MSG_SEND = 1;

    // 系统繁忙提示信息
    public static final String ERROR_INFO_SYSTEMERROR = "系统繁忙,请稍后再试";

    // 推荐方式支付各个渠道配置文件组装
    public static final String RECOMMEND_CHANNEL_CONFIG = "tencent_unipay_recommend_channel_config.xml";

    // 使用者定制方式支付各个渠道配置文件组装
    public static final String PUBLISH_CHANNEL_CONFIG = "tencent_unipay_publish_channel_config.xml";

    // 支付接口参数
    public static final String PAY_INTERFACE_PARAMS = "tencent_unipay_pay_interface_params_config.xml";
    // UUID 长度16
    public static final int UUID16 = 16;

    // UUID 长度32
    public static final int UUID32 = 32;

    public static final String AESKey = "YOUR_AES_KEY_16B";
}
