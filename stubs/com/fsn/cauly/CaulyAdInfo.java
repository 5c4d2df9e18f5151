/*
 * Stand-in for the Cauly SDK's ad settings (the SDK isn't served; see README.md). Only the app
 * code matters here: the stand-in ads load when it is set.
 */
package com.fsn.cauly;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class CaulyAdInfo {
	final String appCode;

	CaulyAdInfo(String appCode) {
		this.appCode = appCode;
	}

	static boolean hasAppCode(CaulyAdInfo info) {
		return info != null && !TextUtils.isEmpty(info.appCode);
	}

	/**
	 * Runs a report later on the main looper, as the SDK's callbacks come.
	 */
	static void report(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
