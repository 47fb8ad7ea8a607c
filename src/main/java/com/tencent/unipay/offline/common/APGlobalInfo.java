/*
 * Process-wide holder for the current user info and order info. init always swaps in a new
 * instance with fresh objects, which drops earlier data. singleton creates the instance on first
 * use and replaces any null field, so a setter given null is undone on the next singleton call.
 * After release, the next singleton call starts over with empty user and order info.
 */
package com.tencent.unipay.offline.common;

import com.tencent.unipay.offline.model.APOrderInfo;
import com.tencent.unipay.offline.model.APUserInfo;

public class APGlobalInfo {
	 private static APGlobalInfo instance = null;
	 private APUserInfo userInfo;
	 private APOrderInfo orderInfo;

	 public static APGlobalInfo init() {
	     instance = new APGlobalInfo();
	     instance.userInfo = new APUserInfo();
	     instance.orderInfo = new APOrderInfo();
	     return instance;
	 }

     public static void release() {
         instance = null;
     }
	 
	    public static APGlobalInfo singleton() {
	        if (instance == null) {
	            instance = new APGlobalInfo();
	        }
	        if (instance.userInfo == null) {
	            instance.userInfo = new APUserInfo();
	        }
	        if (instance.orderInfo == null) {
	            instance.orderInfo = new APOrderInfo();
	        }
	        return instance;
	    }
	    
		public APOrderInfo getOrderInfo() {
			return orderInfo;
		}

		public APUserInfo getUserInfo() {
			return userInfo;
		}

		public void setOrderInfo(APOrderInfo orderInfo) {
			this.orderInfo = orderInfo;
		}

		public void setUserInfo(APUserInfo userInfo) {
			this.userInfo = userInfo;
		}

}
