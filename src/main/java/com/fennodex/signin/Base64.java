package com.fennodex.signin;

/**
 * Base64 without line breaks, for auth tokens and uploaded images.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
