/*
 * Stand-in for the Cauly SDK's interstitial listener (see README.md).
 */
package com.fsn.cauly;

public interface CaulyInterstitialAdListener {
	void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd);
	void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg);
	void onLeaveInterstitialAd(CaulyInterstitialAd ad);
	void onClosedInterstitialAd(CaulyInterstitialAd ad);
}
