/*
 * Finds the device's mobile carrier from the country code (MCC) and network code (MNC), which the
 * constructor reads once; getOperator maps known MNCs under MCC 460 to the OPERATOR_ constants.
 */
package com.tencent.unipay.offline.common.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.unipay.offline.common.APLog;

public class APOperatorTools {

  public static final int OPERATOR_UNKOWN   = -1;

  public static final int OPERATOR_MOBILE   = 0; // 移动
  public static final int OPERATOR_TELECOM = 1; // 电信
  public static final int OPERATOR_UNICOM   = 2; // 联通

  /**
   * Both stay -1 when there is no telephony service or no usable ID, or when parsing fails.
   */
  private int             mnc               = -1;
  private int             mcc               = -1;

  public APOperatorTools(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      String IMSIStr = null;
      if (tm != null) {
        // GSM phones give the IMSI and other non-NONE types give the SIM operator string; both
        // start with a 3-digit MCC followed by the MNC.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
          // Returns the unique subscriber ID, for example, the IMSI for a GSM
          // phone.
          IMSIStr = tm.getSubscriberId();
        } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
          IMSIStr = tm.getSimOperator();
        }

        // For example, "46001..." gives mcc 460 and mnc 1; a string shorter than 5 characters
        // leaves mnc at -1.
        if (IMSIStr != null && IMSIStr.length() >= 3)
          mcc = Integer.parseInt(IMSIStr.substring(0, 3));
        if (IMSIStr != null && IMSIStr.length() >= 5)
          mnc = Integer.parseInt(IMSIStr.substring(3, 5));
      }
    } catch (Exception e) {
      // A SecurityException from the telephony calls or a NumberFormatException from parsing ends
      // up here, leaving any unparsed code at -1.
      APLog.i("TencentUnipay","get operators error, uses permission READ_PHONE_STATE");
    }
  }

  public int getMCC() {
    return mcc;
  }

  public int getMNC() {
    return mnc;
  }

  /**
   * 获取当前的运行商
   * 
   * @return OPERATOR_UNKOWN : 不能检测到运营商 OPERATOR_MOBILE : 移动；
   *         OPERATOR_UNICOM : 联通 OPERATOR_TELECOM : 电信
   */
  public int getOperator() {

    int result = OPERATOR_UNKOWN;

    // Any other MCC, or an unlisted MNC such as 4, returns OPERATOR_UNKOWN.
    if (mcc == 460) {
      switch (mnc) {
      case 0:
        result = OPERATOR_MOBILE;
        break;
      case 1:
        result = OPERATOR_UNICOM;
        break;
      case 2:
        result = OPERATOR_MOBILE;
        break;
      case 3:
        result = OPERATOR_TELECOM;
        break;
      case 5:
        result = OPERATOR_TELECOM;
        break;
      case 6:
        result = OPERATOR_UNICOM;
        break;
      case 7:
        result = OPERATOR_MOBILE;
        break;
      default:
        break;
      }
    }
    return result;
  }
}
