/*
 * Wraps Android's Base64 codec. Encoded output is one line with no breaks (NO_WRAP); decoding uses
 * the DEFAULT flags.
 */
package com.tencent.unipay.offline.common.security;

import android.util.Base64;

/**
 * Base64编解码(AESUtils使用)
 */
public class APBase64 {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
