/*
 * Stand-in for the Cauly SDK's settings builder (see README.md). The display options are
 * accepted and have no effect on the stand-in ads.
 */
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
	private final String mAppCode;

	public CaulyAdInfoBuilder(String appCode) {
		mAppCode = appCode;
	}

	public CaulyAdInfoBuilder effect(String effect) {
		return this;
	}

	public CaulyAdInfoBuilder allowcall(boolean allow) {
		return this;
	}

	public CaulyAdInfoBuilder reloadInterval(int sec) {
		return this;
	}

	public CaulyAdInfoBuilder dynamicReloadInterval(boolean dynamic) {
		return this;
	}

	public CaulyAdInfo build() {
		return new CaulyAdInfo(mAppCode);
	}
}
