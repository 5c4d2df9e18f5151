/*
 * Base for ad-network wrappers. init stores the activity, parent, config, callback, mode and
 * auto-finish flag for subclasses to read, and destroy clears them once the subclass has released
 * its SDK objects. mHasFullPageAd is shared state that subclass listeners set when an interstitial
 * loads.
 */
package com.dravador.adview;

import android.app.Activity;
import android.view.ViewGroup;

import com.dravador.common.RemoteConf;

abstract public class AdWrapper {
	protected AdWrapperCallback mAdCallback;
	protected Activity mAct;
	protected ViewGroup mParent;
	protected RemoteConf.AdConfig mAdc;
	protected AdMode mAdMode;
	protected boolean mAutoActivityFinish;// TRUE - 광고 클릭 시, Activity finish
	protected boolean mHasFullPageAd;
	
	public boolean init(Activity act, ViewGroup parent, RemoteConf.AdConfig adc, AdWrapperCallback adCallback, AdMode adMode, boolean autoActivityFinish) {
		mAct = act;
		mParent = parent;
		mAdc = adc;
		mAdCallback = adCallback;
		mAdMode = adMode;
		mAutoActivityFinish = autoActivityFinish;
		mHasFullPageAd = false;
		
		// Always returns false; subclasses call this first and then return their own result.
		return false;
	}
	
	public void resume() {
	}

	public void pause() {
	}
	
	public void destroy() {
		mAct = null;
		mParent = null;
		mAdc = null;
		mAdCallback = null;
	}

	public abstract void hideAd();
	public abstract void showAd();
	public abstract boolean hasAd();
	public abstract void refreshAd();
	public abstract void loadFullPageAd();
	public abstract void showFullPageAd();

	public RemoteConf.AdConfig getAdConfig() {
		return mAdc;
	}

	public boolean isFullPageAdMode() {
		return mAdMode == AdMode.FullPage;
	}
	
	public boolean hasFullPageAd() {
		return mHasFullPageAd;
	}
	
	/**
	 * Marks the ready interstitial as used, so hasFullPageAd is false until the next load
	 * succeeds.
	 */
	public void drawFullPageAd() {
		mHasFullPageAd = false;
	}

	public void showCloseAd() {
	}

	public boolean autoClick() { 
		return false; 
	}
}
