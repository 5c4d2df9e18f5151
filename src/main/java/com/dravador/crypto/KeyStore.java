/*
 * Turns a version number into a Key by Base64-decoding a stored text and reading one object from
 * it with an ObjectInputStream. getKeyText picks the text for a version, and getKey decodes it and
 * caches the result in a static map, so later calls reuse the same Key.
 */
package com.dravador.crypto;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.security.Key;
import java.util.HashMap;

public class KeyStore {
	private static HashMap<Integer, Key> keys = new HashMap<Integer, Key>(); 
	private static final String encodedKeyV1 = "rO0ABXNyABRqYXZhLnNlY3VyaXR5LktleVJlcL35T7OImqVDAgAETAAJYWxnb3JpdGhtdAASTGphdmEvbGFuZy9TdHJpbmc7WwAHZW5jb2RlZHQAAltCTAAGZm9ybWF0cQB-AAFMAAR0eXBldAAbTGphdmEvc2VjdXJpdHkvS2V5UmVwJFR5cGU7eHB0AAZERVNlZGV1cgACW0Ks8xf4BghU4AIAAHhwAAAAGLZJBzRYfNydrs7OlLOFXtNbDrDQZ81iSXQAA1JBV35yABlqYXZhLnNlY3VyaXR5LktleVJlcCRUeXBlAAAAAAAAAAASAAB4cgAOamF2YS5sYW5nLkVudW0AAAAAAAAAABIAAHhwdAAGU0VDUkVU";
	public static String getKeyText(int version) {
		switch (version) {
		case 1:
			return encodedKeyV1;
		default:
			// Only version 1 is known; any other value throws, which getKey catches and logs, so
			// the caller gets null.
			throw new IllegalStateException(String.format("Unknown version=%d", version));
		}
	}

	public static Key getKey(int version) {
		Key ret = keys.get(version);
		if (ret == null) {
			ObjectInputStream is = null;
			try {
				String encodedKey = getKeyText(version);
				byte[] bytes = Base64.decodeWebSafe(encodedKey);
				is = new ObjectInputStream(new ByteArrayInputStream(bytes));
				ret = (Key)(is.readObject());
				is.close();
				keys.put(version, ret);
			} catch (Throwable t) {
				// Any failure is logged and leaves ret null, so nothing is cached and the next
				// call for that version decodes again.
				Log.e("getKey", t.getMessage(), t);
			}
		} 
		return ret;
		
	}
}
