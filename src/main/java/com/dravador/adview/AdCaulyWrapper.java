/*
 * Adapts the Cauly SDK to AdWrapper as either a banner view added to the caller's parent or a
 * full-screen interstitial, chosen in init from the ad mode and the config's use flags. init
 * builds one CaulyAdInfo that the banner, the interstitial and the optional close ad all share, so
 * initCloseAd must come after it. SDK listeners forward results to the AdWrapperCallback and keep
 * mHasFullPageAd true only while a received interstitial is ready to show.
 */
package com.dravador.adview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.fsn.cauly.CaulyCloseAd;
import com.fsn.cauly.CaulyCloseAdListener;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.dravador.common.RemoteConf;

public class AdCaulyWrapper extends AdWrapper {
	final int CAULY_CHARGEABLE_AD = 0; // 광고 정상 수신
	final int CAULY_NON_CHARGEABLE_AD = 100; // no-ad (예약, 기본 광고 없음)
	final int CAULY_INTERSTITIAL_NO_FILLED_AD = 200; // none-operate (예약)
	final int CAULY_INVALID_APPCODE = 400; // bad-request (여러가지의 오류)
	final int CAULY_SERVER_CONNECTION_ERROR = 500; // internal-server-error, service-unavailable
	final int CAULY_INTERSTITIAL_NOT_PERMITED = -200; // AdInfoBuilder 에서 disallow 설정한 경우 (예약)
	final int CAULY_SDK_ERROR = -100; // SDK 에서 발생한 오류
	
	private CaulyAdView mAdView;
	private CaulyAdInfo mAdInfo;
	private CaulyInterstitialAd mAdInterstitial;
	private CaulyCloseAd mAdClose;
	
	private CaulyCloseAdListener mAdCloseListener = new CaulyCloseAdListener() {
		@Override
		public void onReceiveCloseAd(CaulyCloseAd caulyCloseAd,
				boolean isChargeableAd) {
		}

		@Override
		public void onShowedCloseAd(CaulyCloseAd caulyCloseAd,
				boolean isChargeableAd) {
		}

		@Override
		public void onLeftClicked(CaulyCloseAd caulyCloseAd) {
		}

		// Only this close-ad event acts: with auto-finish on, the hosting activity is finished.
		@Override
		public void onRightClicked(CaulyCloseAd caulyCloseAd) {
			if( mAutoActivityFinish && mAct != null )
				mAct.finish();
		}

		@Override
		public void onLeaveCloseAd(CaulyCloseAd caulyCloseAd) {
		}

		@Override
		public void onFailedToReceiveCloseAd(CaulyCloseAd caulyCloseAd,
				int errorCode, String errorMsg) {
		}
	};
	
	private CaulyAdViewListener mAdViewListener = new CaulyAdViewListener() {
		{
			if( mAdView != null )
				mAdView.reload();
		}

		// The success report is dropped once destroy has cleared mAdView, so a late SDK event
		// cannot make the manager show a removed banner.
		public void onReceiveAd(CaulyAdView ad, boolean isChargeableAd) {
			if( mAdCallback != null ) {
				if( mAdView != null ) {
					mAdCallback.onAdOk(AdCaulyWrapper.this, isChargeableAd, false);
				}
			}
		}

		// Every Cauly error code and message is collapsed into NO_FILL, and for a banner the
		// manager answers any failure by requesting the next ad.
		public void onFailedToReceiveAd(CaulyAdView ad, int errorCode,
				String errorMsg) {
			if( mAdView != null ) {
				if( mAdCallback != null ) 
					mAdCallback.onAdFailed(AdCaulyWrapper.this, AdWrapperCallback.NO_FILL, false);
			}
		}

		public void onShowLandingScreen(CaulyAdView ad) {
		}

		public void onCloseLandingScreen(CaulyAdView ad) {
		}
	};

	private CaulyInterstitialAdListener mAdInterstitialListener = new CaulyInterstitialAdListener() {
		@Override
		public void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean isChargeableAd) {
			// With a callback registered, a non-chargeable interstitial is reported as NO_FILL and
			// mHasFullPageAd is not set, so showFullPageAd will not display it.
			if( ! isChargeableAd && mAdCallback != null ) {
				mAdCallback.onAdFailed(AdCaulyWrapper.this, AdWrapperCallback.NO_FILL, true);
			} else {
				mHasFullPageAd = true;
				if( mAdCallback != null ) 
					mAdCallback.onAdOk(AdCaulyWrapper.this, isChargeableAd, true);
			}
		}

		@Override
		public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMsg) {
			mHasFullPageAd = false;
			if( mAdCallback != null ) 
				mAdCallback.onAdFailed(AdCaulyWrapper.this, AdWrapperCallback.NO_FILL, true);
		}

		// Leaving the app through the interstitial and closing it both end the activity under
		// auto-finish, and the isFinishing check stops the second event from finishing it again.
		@Override
		public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
			if( mAutoActivityFinish && mAct != null && !mAct.isFinishing() ) 
				mAct.finish();
		}

		@Override
		public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
			if( mAutoActivityFinish && mAct != null && !mAct.isFinishing() ) 
				mAct.finish();
		}
	};

	@Override
	public boolean init(Activity act, ViewGroup parent, RemoteConf.AdConfig adc, AdWrapperCallback adCallback, AdMode adMode, boolean autoActivityFinish) {
		// A config for another network is rejected before any state is stored.
		if( adc == null || !"cauly".equals(adc.ad) )
			return false;

		super.init(act, parent, adc, adCallback, adMode, autoActivityFinish);

		mAdInfo = new CaulyAdInfoBuilder(adc.aid)
		             .effect("FadeIn")
		             .allowcall(false) // 전화번호 사용 광고 허용
		             .reloadInterval(60) // 광고 재노출 가능 시간(초 단위)
		             .dynamicReloadInterval(false) // 광고 실패시 재노출 시간 증폭 설정
		             .build();

		boolean rc = false;

		// rc stays false when the mode and its flag disagree, for example FullPage with
		// use_fullpage false, so the manager sees a failed init and moves on.
		if( mAdMode == AdMode.Banner && adc.use_banner ) 
			 rc = initCpcAd();
		else if( mAdMode == AdMode.FullPage && adc.use_fullpage )
			 rc = initInterstitialAd();
		
		return rc;
	}
	
	public void resume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		
		if( mAdClose != null )
			mAdClose.resume(mAct);
	}

	/**
	 * SDK objects are released before super.destroy clears mParent, which removeView needs. Any
	 * exception, such as a null mParent, is swallowed so the base references are still cleared.
	 */
	public void destroy() {
		try {
			if (mAdView != null) {
				mParent.removeView(mAdView);
				mAdView.destroy();
				mAdView = null;
			}
			if (mAdInterstitial != null) {
				mAdInterstitial.cancel();
				mAdInterstitial = null;
			}
			if (mAdClose != null) {
				mAdClose.cancel();
				mAdClose = null;
			}
		} catch (Throwable e) {
		}
		
		super.destroy();
	}

	public void hideAd() {
		if( mAdView != null )
			mAdView.setVisibility(View.GONE);
	}

	public void showAd() {
		if( mAdView != null )
			mAdView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The ready flag is cleared before the request, so hasFullPageAd reports false until
	 * onReceiveInterstitialAd sets it again.
	 */
	public void loadFullPageAd() {
		if( mAdInterstitial != null && mAct != null ) {
			mHasFullPageAd = false;
			mAdInterstitial.requestInterstitialAd(mAct);
		}
	}
	
	/**
	 * The ready flag is left set here; drawFullPageAd or the next loadFullPageAd clears it.
	 */
	public void showFullPageAd() {
		if( mAdInterstitial != null ) {
			if( mHasFullPageAd )
				mAdInterstitial.show();
		}
	}

	public void showCloseAd() {
		if( mAct != null && mAdClose != null && mAdClose.isModuleLoaded() )
			mAdClose.show(mAct);
	}
	
	public boolean hasAd() {
		return (mAdView != null);
	}
	
	/**
	 * Passing through INVISIBLE forces a visibility change, and it also makes a banner hidden with
	 * GONE visible.
	 */
	public void refreshAd() {
		if( mAdView != null ) {
			mAdView.setVisibility(View.INVISIBLE);
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	private boolean initInterstitialAd() {
		boolean rc = true;

		if( mAdInfo != null && mAct != null ) {
			mAdInterstitial = new CaulyInterstitialAd();
			mAdInterstitial.setAdInfo(mAdInfo);
		 	mAdInterstitial.setInterstialAdListener(mAdInterstitialListener);
		 
			loadFullPageAd();
		} else
			rc = false;
		
		return rc;
	}

	/**
	 * The banner is added hidden and stays hidden until onReceiveAd leads the manager to call
	 * showAd.
	 */
	private boolean initCpcAd() {
		if (mParent == null || mAdInfo == null || mAct == null) 
			return false;

		mAdView = new CaulyAdView(mAct);
		mAdView.setGravity(Gravity.CENTER);
		mAdView.setAdInfo(mAdInfo);
		mAdView.setAdViewListener(mAdViewListener);
	
		mParent.addView(mAdView);
		
		hideAd();
		
		return true;
	}
	
	/**
	 * mAdInfo is built in init, so before init the close ad is given a null info.
	 */
	public boolean initCloseAd() {
		if( mAct == null )
			return false;
		
		mAdClose= new CaulyCloseAd();
		mAdClose.setAdInfo(mAdInfo);
		mAdClose.setCloseAdListener(mAdCloseListener);
		mAdClose.request(mAct);
		
		mAdClose.setDescriptionText("종료하시겠습니까?");
		mAdClose.setButtonText("취소", "종료");
	
		return true;
	}
}
