/*
 * Rotates ads from the remote config through a single Handler message. requestNextAd schedules
 * doNextAd, which picks the next network config, builds and initialises a matching wrapper, then
 * destroys the current one and replaces it. Wrapper callbacks show a banner on a chargeable load
 * or request the next ad on failure, and banner mode also reschedules itself after the config's
 * impsec. init starts the cycle and destroy cancels all pending work.
 */
package com.dravador.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dravador.common.NetUtils;
import com.dravador.common.Preferences;
import com.dravador.common.RemoteConf;
import com.dravador.common.RemoteConfFactory;

public class AdWrapperManager {
	// 다음 광고 요청 메시지
	private static final int REQ_NEXT_AD = 901;
	
	private RemoteConfFactory mRcFactory;
	private Activity mAct;
	private ViewGroup mParent;
	private AdMode mAdMode;
	private View mRemoveAds;
	private AdWrapper mAdObject;
	/**
	 * Cleared before each wrapper's init and set by either callback; the 7-second check in
	 * doNextAd reads it.
	 */
	private boolean mAdCallbackCalled = false;
	private boolean mAutoActivityFinish;
	/**
	 * Static, so the last interstitial time is shared by every manager in the process.
	 */
	private static long sLastImpTime4FullpageAd = 0;
	
	public synchronized void init(Activity act, ViewGroup parent, RemoteConfFactory rcFactory, AdMode adMode) {
		mAct = act;
		mParent = parent;
		mRcFactory = rcFactory;
		mAdMode = adMode;
		mAutoActivityFinish = true;

		requestNextAd(0);
	}

	private AdWrapperCallback mAdCallback = new AdWrapperCallback() {
		@Override
		public void onAdOk(AdWrapper ado, boolean isChargeable, boolean fromFullpage) {
			mAdCallbackCalled = true;
			// A non-chargeable load is handled like a failure: the next ad is requested after 100
			// ms.
			if( !isChargeable || ado == null ) {
				requestNextAd(100);// 즉시 다음 애드 요청
				return;
			}
			
			// Only banners are shown here, posted to the handler's thread, which is the thread
			// that created the manager.
			if( !fromFullpage && mAct != null ) {
				mHandler.post(new Runnable() {
					public void run() {
						showAdView();
					}
				});
			}
		}
		@Override
		public void onAdFailed(AdWrapper ado, int errorCode, boolean fromFullpage) {
			mAdCallbackCalled = true;
			// Full-page failures do not trigger rotation.
			if( ! fromFullpage )
				requestNextAd(100);// 즉시 다음 애드 요청
		}
	};
	
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REQ_NEXT_AD: 
				doNextAd(); 
				break;
			default: break;
			}
		}
	};
	
	private synchronized void doNextAd() {
		if( mAct == null )
			return;

		try {
			RemoteConf rc = mRcFactory.getRemoteConf();
			RemoteConf.AdConfig adc = rc.getNextAdConf(mAct, mAdMode.name());
			// Throwing jumps to the catch block, which retries after 100 ms, so a config that does
			// not fit this mode is skipped.
			if (adc == null
					|| (mAdMode == AdMode.Banner && !adc.use_banner)
					|| (mAdMode == AdMode.FullPage && !adc.use_fullpage))
				throw new Exception("just next ad");
			
			if( mAdMode == AdMode.Banner && adc.use_banner ) {
				int impsec = mRcFactory.getRemoteConf().getOptionAdBannerImpSec();
				if (impsec <= 0)
					throw new Exception("ad_banner_imp_sec <= 0");
			}
			
			if( mAdMode == AdMode.FullPage && adc.use_fullpage ) {
				int impsec = mRcFactory.getRemoteConf().getOptionAdFullpageImpRateSec();
				if (impsec <= 0) 
					throw new Exception("ad_fullpage_imp_rate_sec <= 0");
			}

			AdWrapper newAdObj = null;

			if( "admob".equals(adc.ad) ) {
				newAdObj = new AdmobWrapper();
			} else if( "cauly".equals(adc.ad) ) {
				newAdObj = new AdCaulyWrapper();
			} else { 
				Log.e(this.getClass().getSimpleName(), "Invalid Ad name: " + adc.ad);
			}
			
			// An unknown network name waits 500 ms, not the 100 ms used for other failures.
			if( newAdObj == null ) {// 즉시 다음 애드 요청
				requestNextAd(500);
				return;
			}
			
			mAdCallbackCalled = false;
			boolean ok = newAdObj.init(mAct, mParent, adc, mAdCallback, mAdMode, mAutoActivityFinish);
			if (!ok) 
				throw new Exception("failed to init " + adc.ad);
			
			// 리턴 콜백 처리
			if( mAdMode == AdMode.Banner ) {
				// If neither callback arrives within 7000 ms, the next ad is requested early.
				// Otherwise rotation fires after impsec seconds, for example impsec 30 gives 30000
				// ms. The early request replaces the scheduled one, because requestNextAd cancels
				// any pending REQ_NEXT_AD.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if( ! mAdCallbackCalled )
							requestNextAd(100);// 이전 애드 제거 후 즉시 다음 애드 요청
					}
				}, 7000);
				
				requestNextAd(adc.impsec * 1000);
			}

			// 현재 광고가 있다면 교체
			if( mAdObject != null ) {
				// The new wrapper is initialised before the old one is destroyed, so a failed init
				// leaves the current ad in place.
				hideAdView();
				mAdObject.destroy();
			}

			mAdObject = newAdObj;
		} catch (Throwable ex) {
			requestNextAd(100);// 즉시 다음 애드 요청
		}
	}

	public synchronized void destroy() {
		// Removes the pending message and any posted watchdog or show runnables, so nothing runs
		// after the references below are cleared.
		mHandler.removeCallbacksAndMessages(null);
		
		hideAdView();
		if( mParent != null ) mParent.removeAllViews();
		if( mAdObject != null ) {
			mAdObject.destroy();
			mAdObject = null;
		}

		mAct = null;
		mParent = null;
		mRemoveAds = null;
		mRcFactory = null;
	}
	
	public void setRemoveAdsButton(View remove_ads) {
		mRemoveAds = remove_ads;
	}
	
	public void setAutoActivityFinish(boolean yn) {
		mAutoActivityFinish = yn;
	}
	
	public void refreshAd() {
		if( mAdObject != null )
			mAdObject.refreshAd();
	}

	private void requestNextAd(long msec) {
		// 네트워크가 연결되어있지 않다면 10초 후에 다시 요청해 본다
		if( ! NetUtils.isNetworkConnected(mAct) )
			msec = 10000;
		
		// At most one REQ_NEXT_AD is pending at a time, and the latest delay wins.
		mHandler.removeMessages(REQ_NEXT_AD);
		Message msg = mHandler.obtainMessage(REQ_NEXT_AD, null);
		mHandler.sendMessageDelayed(msg, msec);
	}
	
	public void resume() {
		if (mAdObject != null) 
			mAdObject.resume();
	}
	
	public void pause() {
		if (mAdObject != null) 
			mAdObject.pause();
	}
	
	public void hideAdView() {
		if (mAdObject != null) {
			mAdObject.hideAd();
			if( mRemoveAds != null )
				mRemoveAds.setVisibility(View.GONE);
		}
	}

	public void showAdView() {
		if (mAdObject != null) {
			mAdObject.showAd();
			if( mRemoveAds != null )
				mRemoveAds.setVisibility(View.VISIBLE);
		}
	}
	
	public void loadFullPageAd() {
		if( mAdObject != null ) {
			if( ! mAdObject.hasFullPageAd() )
				mAdObject.loadFullPageAd();
		}
	}
	
	/**
	 * The impression time is recorded only when a ready interstitial is shown, both in memory and
	 * under the preference key rc_it4fpa.
	 */
	public void showFullPageAd() {
		if( mAdObject != null ) {
			if( mAdObject.hasFullPageAd() ) {
				mAdObject.showFullPageAd();
				sLastImpTime4FullpageAd = System.currentTimeMillis();
				Preferences.setLong(mAct, "rc_it4fpa", sLastImpTime4FullpageAd);
			}
		}
	}
	
	public boolean hasFullPageAd() {
		return (mAdObject != null && mAdObject.hasFullPageAd());
	}
	
	public void drawFullPageAd() {
		if( mAdObject != null ) 
			mAdObject.drawFullPageAd();
	}
	
	public boolean autoClick() {
		if (mAdObject != null) 
			return mAdObject.autoClick();
		else
			return false;
	}
}
