/*
 * Adapts the Google Mobile Ads SDK to AdWrapper. For an admob config, init either adds a
 * SMART_BANNER view to the parent and loads it, or creates an interstitial and requests one at
 * once, depending on the mode's use flag. Separate banner and interstitial listeners turn SDK
 * events into AdWrapperCallback calls and keep mHasFullPageAd in step with the interstitial's load
 * state.
 */
package com.dravador.adview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dravador.common.RemoteConf;

public class AdmobWrapper extends AdWrapper {
	private AdView mAdView;
	private InterstitialAd mAdInterstitial;
	
	private AdListener mAdListener = new AdListener() {
		public void onAdLoaded() {
			if( mAdCallback != null ) 
				mAdCallback.onAdOk(AdmobWrapper.this, true, false);
		}

		// Codes 0 to 3 map to the callback constants, for example 3 becomes NO_FILL (1) and 2
		// becomes NETWORK_ERROR (5). Any other code becomes UNKNOWN_ERROR (99).
		public void onAdFailedToLoad(int errorCode) {
			int err = AdWrapperCallback.UNKNOWN_ERROR;
			if( errorCode == 3 ) 
				err = AdWrapperCallback.NO_FILL;
			else if( errorCode == 0 ) 
				err = AdWrapperCallback.INTERNAL_ERROR;
			else if( errorCode == 1 ) 
				err = AdWrapperCallback.INVALID_REQUEST;
			else if( errorCode == 2 )
				err = AdWrapperCallback.NETWORK_ERROR;
			
			if( mAdCallback != null ) 
				mAdCallback.onAdFailed(AdmobWrapper.this, err, false);
		}

		public void onAdOpened() {
		}

		public void onAdClosed() {
		}

		public void onAdLeftApplication() {
		}
	};
	
	private AdListener mInterstitialAdListener = new AdListener() {
		public void onAdLoaded() {
			// The flag is set before the callback, so the owner already sees hasFullPageAd true
			// inside onAdOk.
			mHasFullPageAd = true;
			if( mAdCallback != null ) 
				mAdCallback.onAdOk(AdmobWrapper.this, true, true);
		}

		public void onAdFailedToLoad(int errorCode) {
			mHasFullPageAd = false;
			if( mAdCallback != null ) 
				mAdCallback.onAdFailed(AdmobWrapper.this, AdWrapperCallback.NO_FILL, true);
		}

		public void onAdOpened() {
		}

		// With auto-finish on, closing the interstitial or leaving through it ends the activity,
		// and the isFinishing check prevents finishing it twice.
		public void onAdClosed() {
			if( mAutoActivityFinish && mAct != null && !mAct.isFinishing() ) 
				mAct.finish();
		}

		public void onAdLeftApplication() {
			if( mAutoActivityFinish && mAct != null && !mAct.isFinishing() ) 
				mAct.finish();
		}
	};
	
	@Override
	public boolean init(Activity act, ViewGroup parent, RemoteConf.AdConfig adc, AdWrapperCallback adCallback, AdMode adMode, boolean autoActivityFinish) {
		if( adc == null || !"admob".equals(adc.ad) )
			return false;
		
		super.init(act, parent, adc, adCallback, adMode, autoActivityFinish);

		// When the mode's use flag is off, nothing is created and false is returned, which the
		// manager treats as a failed init.
		if( mAdMode == AdMode.Banner && adc.use_banner )
			initCpcAd();
		else if( mAdMode == AdMode.FullPage && adc.use_fullpage )
			initInterstitialAd();
		else
			return false;

		return true;
	}

	/**
	 * An exception while removing the banner is swallowed so super.destroy still clears the base
	 * references.
	 */
	public void destroy() {
		try {
			if (mAdView != null) {
				mParent.removeView(mAdView);
				mAdView.destroy();
				mAdView = null;
			}
		} catch (Throwable e) {
		}
		
		super.destroy();
	}

	public void hideAd() {
		if (mAdView != null) {
			mAdView.setVisibility(View.GONE);
		}
	}

	/**
	 * Setting GONE first means the call always produces a visibility change, even when the view is
	 * already visible.
	 */
	public void showAd() {
		if (mAdView != null) {
			mAdView.setVisibility(View.GONE);
			mAdView.setVisibility(View.VISIBLE);
		}
	}
	
	public void pause() {
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	public void resume() {
		if (mAdView != null) {
			mAdView.resume();
		}
	}
	
	/**
	 * The ready flag is cleared before a fresh request, so the previous ad is not offered until
	 * the new load succeeds.
	 */
	public void loadFullPageAd() {
		if( mAdInterstitial != null ) {
			mHasFullPageAd = false;
			mAdInterstitial.loadAd(new AdRequest.Builder().build());
		}
	}
	
	public void showFullPageAd() {
		if( mAdInterstitial != null ) {
			if( mHasFullPageAd )
				mAdInterstitial.show();
		}
	}
	
	public boolean hasAd() {
		return (mAdView != null);
	}
	
	public void refreshAd() {
		if( mAdView != null ) {
			mAdView.setVisibility(View.GONE);
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	private void initInterstitialAd() {
		mAdInterstitial = new InterstitialAd(mAct);
		mAdInterstitial.setAdUnitId(mAdc.aid);
		mAdInterstitial.setAdListener(mInterstitialAdListener);
		
		loadFullPageAd();
	}

	/**
	 * The banner is hidden right after its load starts, and appears only when onAdLoaded leads the
	 * manager to call showAd.
	 */
	private void initCpcAd() {
		if (mParent == null) 
			return;
		
		mAdView = new AdView(mAct);
		mAdView.setAdUnitId(mAdc.aid);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdListener(mAdListener);
	
		mParent.addView(mAdView);
		
		mAdView.loadAd(new AdRequest.Builder().build());
		
		hideAd();
	}
}
