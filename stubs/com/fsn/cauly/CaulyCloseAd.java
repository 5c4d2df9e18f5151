/*
 * Stand-in for the Cauly SDK's close ad, the exit dialog (see README.md). request() loads it later
 * on the main looper (isModuleLoaded()); show(act) opens a dialog with the description and the two
 * button texts that were set: left reports onLeftClicked, right onRightClicked. cancel() dismisses
 * it.
 */
package com.fsn.cauly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CaulyCloseAd {
	private CaulyAdInfo mAdInfo;
	private CaulyCloseAdListener mListener;
	private boolean mLoaded;
	private String mDescription;
	private String mLeftText;
	private String mRightText;
	private AlertDialog mDialog;

	public void setAdInfo(CaulyAdInfo adInfo) {
		mAdInfo = adInfo;
	}

	public void setCloseAdListener(CaulyCloseAdListener listener) {
		mListener = listener;
	}

	public void request(Activity act) {
		CaulyAdInfo.report(new Runnable() {
			public void run() {
				mLoaded = CaulyAdInfo.hasAppCode(mAdInfo);
				if (mListener == null)
					return;
				if (mLoaded)
					mListener.onReceiveCloseAd(CaulyCloseAd.this, true);
				else
					mListener.onFailedToReceiveCloseAd(CaulyCloseAd.this, CaulyAdView.ERROR_INVALID_APPCODE, "no app code");
			}
		});
	}

	public boolean isModuleLoaded() {
		return mLoaded;
	}

	public void setDescriptionText(String text) {
		mDescription = text;
	}

	public void setButtonText(String left, String right) {
		mLeftText = left;
		mRightText = right;
	}

	public void show(Activity act) {
		mDialog = new AlertDialog.Builder(act)
			.setMessage(mDescription)
			.setNegativeButton(mLeftText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mListener.onLeftClicked(CaulyCloseAd.this);
				}
			})
			.setPositiveButton(mRightText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mListener.onRightClicked(CaulyCloseAd.this);
				}
			})
			.show();
		mListener.onShowedCloseAd(this, true);
	}

	public void resume(Activity act) {
	}

	public void cancel() {
		if (mDialog != null)
			mDialog.dismiss();
	}
}
