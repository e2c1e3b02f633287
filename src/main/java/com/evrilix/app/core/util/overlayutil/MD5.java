package com.evrilix.app.core.util.overlayutil;

import com.evrilix.app.cache.util.Digests;
import com.evrilix.app.cache.util.Encodes;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * MD5 of the WeChat Pay sign string, as lower-case hex (the callers upper-case it).
 */
public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		try {
			return Encodes.encodeHex(Digests.md5(new ByteArrayInputStream(buffer)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
