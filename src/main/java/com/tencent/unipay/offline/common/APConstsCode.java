/*
 * Formats a code for display by wrapping it in parentheses, for example 5 becomes "(5)".
 */
package com.tencent.unipay.offline.common;

/**
 * 错误码提示
 */
public class APConstsCode {
	public static String getErrorCode(int code) {
		return "(" + code + ")";
	}
}
