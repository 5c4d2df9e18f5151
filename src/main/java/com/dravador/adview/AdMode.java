/*
 * Selects a banner view or a full-page interstitial.
 */
package com.dravador.adview;

public enum AdMode {
	Banner, FullPage
}
