package com.dravador.crypto;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;

public class CryptoManager {
	/**
	 * Decrypts srcPath into dstPath with the key of the given version. Throws when there is no
	 * such key, the source can't be read or does not decrypt (then dstPath is not written), or
	 * dstPath can't be written.
	 */
	public static void decryptFile(int version, String srcPath, String dstPath) throws Exception {
		Key key = KeyStore.getKey(version);
		if (key == null) {
			throw new IllegalStateException("No key for version " + version);
		}
		Cipher cipher = Cipher.getInstance(key.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, key);

		ByteArrayOutputStream data = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(srcPath);
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) >= 0) {
				data.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		byte[] plain = cipher.doFinal(data.toByteArray());

		OutputStream out = new FileOutputStream(dstPath);
		try {
			out.write(plain);
		} finally {
			out.close();
		}
	}
}
