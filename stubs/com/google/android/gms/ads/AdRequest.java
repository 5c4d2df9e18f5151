/*
 * Stand-in for the AdMob SDK's AdRequest (see README.md): a plain request with no options.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
