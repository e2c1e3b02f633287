package com.evrilix.app.cache.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding, the cipher of the app's wire encoding (CodeUtils).
 */
public class Cryptos {

	public static byte[] desEncrypt(byte[] input, byte[] key, byte[] iv) {
		return des(Cipher.ENCRYPT_MODE, input, key, iv);
	}

	public static String desDecrypt(byte[] input, byte[] key, byte[] iv) {
		try {
			return new String(des(Cipher.DECRYPT_MODE, input, key, iv), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] des(int mode, byte[] input, byte[] key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(iv));
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
