package com.dravador.common;

import java.io.IOException;
import java.io.Reader;

public class CloseUtils {
	/**
	 * Closes reader, if any, and ignores a failure to close.
	 */
	public static void closeReader(Reader reader) {
		if (reader == null) {
			return;
		}
		try {
			reader.close();
		} catch (IOException e) {
		}
	}
}
