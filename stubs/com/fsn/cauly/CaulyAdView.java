/*
 * Stand-in for the Cauly SDK's banner view (see README.md). No ad server is asked: the banner is
 * one solid colour with the network's name. It loads when it is attached to a window and again on
 * reload(); the report comes later on the main looper: onReceiveAd(ad, true) when an app code is
 * set, else onFailedToReceiveAd.
 */
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class CaulyAdView extends TextView {
	static final int ERROR_INVALID_APPCODE = 400;

	private CaulyAdInfo mAdInfo;
	private CaulyAdViewListener mListener;

	public CaulyAdView(Context context) {
		super(context);
		setText("Cauly");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07));
	}

	public void setAdInfo(CaulyAdInfo adInfo) {
		mAdInfo = adInfo;
	}

	public void setAdViewListener(CaulyAdViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		reload();
	}

	public void reload() {
		CaulyAdInfo.report(new Runnable() {
			public void run() {
				if (mListener == null)
					return;
				if (CaulyAdInfo.hasAppCode(mAdInfo))
					mListener.onReceiveAd(CaulyAdView.this, true);
				else
					mListener.onFailedToReceiveAd(CaulyAdView.this, ERROR_INVALID_APPCODE, "no app code");
			}
		});
	}

	public void resume() {
	}

	public void destroy() {
		mListener = null;
	}
}
