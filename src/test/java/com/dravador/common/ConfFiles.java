package com.dravador.common;

import com.dravador.crypto.KeyStore;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;

/**
 * Writes config files for the tests, plain or encrypted as the server sends them.
 */
public class ConfFiles {
	public static File write(File file, String text, boolean encrypted) throws Exception {
		byte[] bytes = text.getBytes("UTF-8");
		if (encrypted) {
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, KeyStore.getKey(1));
			bytes = cipher.doFinal(bytes);
		}
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}
}
