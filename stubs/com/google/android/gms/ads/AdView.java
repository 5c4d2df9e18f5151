/*
 * Stand-in for the AdMob SDK's banner view (see README.md). No ad server is asked: the banner is
 * one solid colour with the network's name. loadAd reports later on the main looper, never inside
 * the call: onAdLoaded when an ad unit id is set, else onAdFailedToLoad(1), an invalid request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	static final int ERROR_CODE_INVALID_REQUEST = 1;

	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
		setText("AdMob");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1a, 0x73, 0xe8));
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		report(mAdUnitId, mAdListener);
	}

	/**
	 * Posts the load result of an ad unit to the main looper.
	 */
	static void report(final String adUnitId, final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				if (TextUtils.isEmpty(adUnitId))
					listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
				else
					listener.onAdLoaded();
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
