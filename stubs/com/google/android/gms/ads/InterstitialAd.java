/*
 * Stand-in for the AdMob SDK's interstitial (see README.md). It loads as AdView does; show() opens
 * a plain dialog, and closing it reports onAdClosed.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		AdView.report(mAdUnitId, mAdListener);
	}

	public void show() {
		new AlertDialog.Builder(mContext)
			.setMessage("AdMob")
			.setPositiveButton("Close", null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					mAdListener.onAdClosed();
				}
			})
			.show();
		mAdListener.onAdOpened();
	}
}
