/*
 * Encrypts and decrypts strings with AES (ECB mode, PKCS5 padding) and carries the ciphertext as
 * Base64 text through APBase64, so encrypt and decrypt must be given the same secret.
 */
package com.tencent.unipay.offline.common.security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils 
{
	
	public static String decrypt(String str, String secret)
	{
		byte[] ret = null;
		try
		{
			// The key is the secret's bytes in the platform default charset, so that byte length
			// must be a valid AES key size (16, 24 or 32).
			SecretKeySpec keyspec = new SecretKeySpec(secret.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyspec);
			ret = cipher.doFinal(APBase64.decode(str));
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
		
		return new String(ret);
	}
	
	public static String encrypt(String str, String secret)
	{
		byte[] ret = null;
		try
		{
			SecretKeySpec keyspec = new SecretKeySpec(secret.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyspec);
			ret = cipher.doFinal(str.getBytes());
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
		
		return new String(APBase64.encode(ret));
	}
}
