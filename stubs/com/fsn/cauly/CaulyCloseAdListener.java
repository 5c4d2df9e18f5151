/*
 * Stand-in for the Cauly SDK's close-ad listener (see README.md).
 */
package com.fsn.cauly;

public interface CaulyCloseAdListener {
	void onReceiveCloseAd(CaulyCloseAd ad, boolean isChargeableAd);
	void onShowedCloseAd(CaulyCloseAd ad, boolean isChargeableAd);
	void onLeftClicked(CaulyCloseAd ad);
	void onRightClicked(CaulyCloseAd ad);
	void onLeaveCloseAd(CaulyCloseAd ad);
	void onFailedToReceiveCloseAd(CaulyCloseAd ad, int errorCode, String errorMsg);
}
