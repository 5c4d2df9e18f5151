/*
 * Stand-in for the AdMob SDK's AdSize (the real SDK isn't served in a form that works here; see
 * README.md). Only the size that AdmobWrapper asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
