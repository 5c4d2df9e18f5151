package com.dravador.common;

public class NumberUtils {
	/**
	 * The number in text, or defValue when text is null or not a number.
	 */
	public static int parseInt(String text, int defValue) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
