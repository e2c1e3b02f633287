/*
 * Wraps text for transport: encryptInfo hashes a time-stamped string into a 32-character hex key,
 * uses getSecretKey to pick eight of its characters as the cipher key, encrypts with Cryptos, and
 * appends the whole key to the hex ciphertext. decryptInfo splits that key back off and rebuilds
 * the same cipher key.
 */
package com.evrilix.app.core.util;

import com.evrilix.app.cache.util.Cryptos;
import com.evrilix.app.cache.util.Digests;
import com.evrilix.app.cache.util.Encodes;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.joda.time.DateTime;

public class CodeUtils {
	/**
	 * Eight rows of eight positions into the 32-character key; the chosen row gives which key
	 * characters, in order, form the secret key.
	 */
	private static String [][] code_table = {
			{"13","05","22","08","17","29","14","22"},
			{"01","16","09","24","23","07","00","18"},
			{"09","03","25","17","01","11","15","27"},
			{"16","03","07","25","12","02","05","24"},
			{"23","15","16","23","18","14","22","05"},
			{"02","27","22","30","08","14","17","10"},
			{"09","18","21","24","23","02","03","20"},
			{"05","25","13","09","16","02","19","21"},
	};
	
	private static byte[] iv = {1,2,3,4,5,6,7,8};
	
	/**
	 * Returns "" unless the key has exactly 32 characters; otherwise the last hex digit mod 8
	 * picks a row, e.g. a key ending in 'a' gives 10 % 8 = 2, row 2.
	 */
	public static String getSecretKey(String key){
		if (key!=null && key.length()==32){
			// A last character that is not hex throws NumberFormatException.
			int n = Integer.parseInt(key.substring(31, 32),16);
			n %= 8;
			String secretKey = "";
			String [] stab = code_table[n];
			for(String s:stab){
				int ln = Integer.parseInt(s);
				secretKey = secretKey+key.substring(ln, ln+1);
			}
			return secretKey;
		}else{
			return "";
		}
	}
	
	public static String decryptInfo(String info) throws Exception{
		String result = "";
		// With 32 characters or fewer there is no ciphertext before the trailing key.
		if(info.length()<=32){
			return result;
		}
		String key = info.substring(info.length()-32, info.length());
		String encrypData = info.substring(0, info.length()-32);
		String secretKey = getSecretKey(key);
		return Cryptos.desDecrypt(Encodes.decodeHex(encrypData),secretKey.getBytes(),iv);
	}
	
	public static String encryptInfo(String info) throws IOException{
		DateTime dt = new DateTime();
		String timeflag = "QDUM" + dt.getMillis();
		byte[] bytes = Digests.md5(new ByteArrayInputStream(timeflag.getBytes()));
		String key = Encodes.encodeHex(bytes);
		String secretKey = getSecretKey(key);
		byte[] data = Cryptos.desEncrypt(info.getBytes(),secretKey.getBytes(),iv);
		// The key travels after the ciphertext so decryptInfo can derive the same secret key.
		return Encodes.encodeHex(data) + key;
	}
}
