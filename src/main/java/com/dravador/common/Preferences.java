/*
 * Wraps the app's default SharedPreferences with one getter and one setter per value type. Each
 * call fetches the preferences afresh from the given Context, and each getter returns defValue
 * when the key is absent.
 */
package com.dravador.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default SharedPreferences.
 */
public class Preferences {
	private static SharedPreferences getPrefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return getPrefs(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value) {
		// apply() writes to disk in the background, but the getters see the new value at once.
		getPrefs(ctx).edit().putInt(key, value).apply();
	}

	public static long getLong(Context ctx, String key, long defValue) {
		return getPrefs(ctx).getLong(key, defValue);
	}

	public static void setLong(Context ctx, String key, long value) {
		getPrefs(ctx).edit().putLong(key, value).apply();
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getPrefs(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value) {
		getPrefs(ctx).edit().putString(key, value).apply();
	}
}
