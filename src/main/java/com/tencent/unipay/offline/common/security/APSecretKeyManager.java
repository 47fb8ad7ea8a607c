/*
 * Stores three key values per openId in the SDK's shared preferences file, under names made of a
 * fixed prefix plus the openId, and reads back "" for anything never saved. Instances hold only a
 * context, so getInstance makes a fresh one on each call, and all instances see the same stored
 * data.
 */
package com.tencent.unipay.offline.common.security;

import android.content.Context;

import com.tencent.unipay.offline.common.APConsts;
import com.tencent.unipay.offline.common.tools.APTools;

/**
 * 按openid保存和读取业务秘钥、加密秘钥及其生效时间
 */
public class APSecretKeyManager {
	/**
	 * Example: for openId "u1" the secret key is stored under "SecretKey_u1".
	 */
	private static final String SECRET_KEY = "SecretKey_";
	private static final String CRYPT_KEY = "CryptKey_";
	private static final String CRYPT_KEY_TIME = "CryptKeyTime_";

	private Context context;

	private APSecretKeyManager(Context context) {
		this.context = context;
	}

	public static APSecretKeyManager getInstance(Context context) {
		return new APSecretKeyManager(context);
	}

	/**
	 * Each value is committed by its own saveInfo call, in the order secret key, crypt key, key
	 * time.
	 */
	public void saveKeys(String openId, String secretKey, String cryptKey, String cryptKeyTime) {
		APTools.saveInfo(context, APConsts.PROJECT_NAME, SECRET_KEY + openId, secretKey);
		APTools.saveInfo(context, APConsts.PROJECT_NAME, CRYPT_KEY + openId, cryptKey);
		APTools.saveInfo(context, APConsts.PROJECT_NAME, CRYPT_KEY_TIME + openId, cryptKeyTime);
	}

	public String readSecretKey(String openId) {
		return read(SECRET_KEY + openId);
	}

	public String readCryptKey(String openId) {
		return read(CRYPT_KEY + openId);
	}

	public String readCryptKeyTime(String openId) {
		return read(CRYPT_KEY_TIME + openId);
	}

	private String read(String key) {
		String value = APTools.readInfo(context, APConsts.PROJECT_NAME, key);
		// readInfo gives null for a name that was never stored; callers get "" instead.
		return value == null ? "" : value;
	}
}
