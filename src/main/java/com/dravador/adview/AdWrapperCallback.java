/*
 * Lets a wrapper report load results to its owner. fromFullpage separates interstitial results
 * from banner ones, and error codes come from these constants.
 */
package com.dravador.adview;

public interface AdWrapperCallback {
	static final int NO_ERROR = -99999; // 성공
	static final int NO_FILL = 1;
	static final int INVALID_APPCODE = 2;
	static final int INTERNAL_ERROR = 3; 
	static final int INVALID_REQUEST = 4;
	static final int NETWORK_ERROR = 5;
	static final int UNKNOWN_ERROR = 99;
	
	void onAdOk(AdWrapper ado, boolean isChargeable, boolean fromFullpage);
	void onAdFailed(AdWrapper ado, int errorCode, boolean fromFullpage);
}
