/*
 * Stand-in for the Cauly SDK's banner listener (see README.md).
 */
package com.fsn.cauly;

public interface CaulyAdViewListener {
	void onReceiveAd(CaulyAdView ad, boolean isChargeableAd);
	void onFailedToReceiveAd(CaulyAdView ad, int errorCode, String errorMsg);
	void onShowLandingScreen(CaulyAdView ad);
	void onCloseLandingScreen(CaulyAdView ad);
}
