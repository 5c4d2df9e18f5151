package com.dravador.crypto;

public class Base64 {
	/**
	 * Decodes URL-safe Base64 ('-' and '_'), with or without padding.
	 */
	public static byte[] decodeWebSafe(String text) {
		return android.util.Base64.decode(text, android.util.Base64.URL_SAFE);
	}
}
