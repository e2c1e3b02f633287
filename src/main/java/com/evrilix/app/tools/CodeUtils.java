/*
 * Encrypts and decrypts strings with a per-message key and the Cryptos des routines. encryptInfo
 * hashes a timestamp into a 32-character hex key, picks eight of its characters through code_table
 * to form the cipher key, and appends the hex key after the hex ciphertext. decryptInfo splits the
 * last 32 characters back off and repeats the same selection. Both sides depend on the same table,
 * the same iv and a getSecretKey that gives the same result for the same key.
 */
package com.evrilix.app.tools;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.joda.time.DateTime;

public class CodeUtils {
	
	/**
	 * Each row lists eight character positions into a 32-character key. Every entry must stay
	 * within 0..31, or the substring call in getSecretKey throws.
	 */
	private static String code_table[][] = {
	        {"13", "05", "22", "08", "17", "29", "14", "22"},
	        {"01", "16", "09", "24", "23", "07", "00", "18"},
	        {"09", "03", "25", "17", "01", "11", "15", "27"},
	        {"16", "03", "07", "25", "12", "02", "05", "24"},
	        {"23", "15", "16", "23", "18", "14", "22", "05"},
	        {"02", "27", "22", "30", "08", "14", "17", "10"},
	        {"09", "18", "21", "24", "23", "02", "03", "20"},
	        {"05", "25", "13", "09", "16", "02", "19", "21"}
	};
	
	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };
	
	public static String getSecretKey(String key){
		  
		// Any key that is not exactly 32 characters long yields an empty secret, and callers pass
		// that on unchanged.
		if (key == null || key.length() != 32)
		{
			return "";
		}
		
		// The last character is read as hex (0 to 15) and picks the row modulo 8. For example, a
		// key ending in 'c' gives 12 % 8 = 4. A non-hex last character throws
		// NumberFormatException.
		int tableIndex = Integer.parseInt(key.substring(31, 32), 16);
		tableIndex = tableIndex % 8;
		
		String secret="";
		String[] strArray = code_table[tableIndex];
		// For a valid key the result is always 8 characters, one for each row entry, taken in row
		// order.
		for (String index : strArray) {
			int nIndex=Integer.parseInt(index);
			secret=secret+key.substring(nIndex, nIndex+1);
		}
		
		return secret;
	}

	public static String decryptInfo(String info) throws Exception{
		
		// An input of 32 characters or fewer has no ciphertext part and returns an empty string. A
		// null input throws.
		if (info.length() <= 32)
		{
			return "";
		}
	
		String key = info.substring(info.length()-32, info.length()); 
		String content = info.substring(0, info.length()-32); 
		
		String secretKey = getSecretKey(key);
		
		// The ciphertext part is hex-decoded before decryption, so it must be hex text.
		String decrypted = Cryptos.desDecrypt(Encodes.decodeHex(content), secretKey.getBytes(), iv);
		
		return decrypted;
	}
	
	public static String encryptInfo(String info) throws IOException{
		DateTime dt= new DateTime();
		
		  // The key comes from the current time in milliseconds, so each call normally gets a
		  // fresh key. An MD5 digest is 16 bytes, which hex-encodes to 32 characters and so passes
		  // getSecretKey's length check.
		  String timeflag="QDUM"+dt.getMillis();
		  byte[] bytes = Digests.md5(new ByteArrayInputStream(timeflag.getBytes()));
		  String key=Encodes.encodeHex(bytes);
		  String secretKey = getSecretKey(key);
		  byte[] byteEncrypt = Cryptos.desEncrypt(info.getBytes(), secretKey.getBytes(), iv);
		  // The ciphertext hex comes first and the 32-character key last, which is the layout
		  // decryptInfo splits on.
		  return Encodes.encodeHex(byteEncrypt)+key;
	}
	
	/**
	 * Runs one decrypt of a fixed sample and one encrypt of a sample JSON string, printing both
	 * results.
	 */
	public static void main(String[] args) throws Exception {
		
		CodeUtils utility= new CodeUtils();
		
		String info = "503d92b674123af0435aac04ae50350bbc9e7a78685502acaecb908d3643bcd1bf85dad90244b6c3bc395a5ce005d4d803d8bdd44e06e7899f1fd216e9ab8698";
		String out = utility.decryptInfo(info);
		System.out.println(out);
		
		out=utility.encryptInfo("{'phone_number':'13900000000', 'password': '123456'}");
		System.out.println(out);
		
	}
}
