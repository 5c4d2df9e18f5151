/*
 * Stand-in for the Cauly SDK's interstitial (see README.md). requestInterstitialAd reports later
 * on the main looper as the banner does; show() opens a plain dialog, and closing it reports
 * onClosedInterstitialAd. cancel() dismisses it.
 */
package com.fsn.cauly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CaulyInterstitialAd {
	private CaulyAdInfo mAdInfo;
	private CaulyInterstitialAdListener mListener;
	private Activity mAct;
	private AlertDialog mDialog;

	public void setAdInfo(CaulyAdInfo adInfo) {
		mAdInfo = adInfo;
	}

	public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
		mListener = listener;
	}

	public void requestInterstitialAd(Activity act) {
		mAct = act;
		CaulyAdInfo.report(new Runnable() {
			public void run() {
				if (mListener == null)
					return;
				if (CaulyAdInfo.hasAppCode(mAdInfo))
					mListener.onReceiveInterstitialAd(CaulyInterstitialAd.this, true);
				else
					mListener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this,
							CaulyAdView.ERROR_INVALID_APPCODE, "no app code");
			}
		});
	}

	public void show() {
		mDialog = new AlertDialog.Builder(mAct)
			.setMessage("Cauly")
			.setPositiveButton("Close", null)
			.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (mListener != null)
						mListener.onClosedInterstitialAd(CaulyInterstitialAd.this);
				}
			})
			.show();
	}

	public void cancel() {
		mListener = null;
		if (mDialog != null)
			mDialog.dismiss();
	}
}
