/*
 * Hosts the game's banner by setting a bare FrameLayout as the whole content view and handing it
 * to the ad manager. The activity also serves as the manager's config source through
 * getRemoteConf, and the saved config is stored before init is called. The lifecycle callbacks
 * pass resume, pause and destroy on to the manager. Sign-in results and token refresh go to
 * ManFacebook.
 */
package com.dravador.game.epath1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dravador.adview.AdMode;
import com.dravador.adview.AdWrapperManager;
import com.dravador.common.RemoteConf;
import com.dravador.common.RemoteConfFactory;

import java.io.File;

/**
 * The game's start: loads the saved remote config and rotates the banner in its container.
 */
public class MainActivity extends Activity implements RemoteConfFactory {
	private RemoteConf mRemoteConf;
	private final AdWrapperManager mAdManager = new AdWrapperManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout adContainer = new FrameLayout(this);
		setContentView(adContainer);

		// The remote file comes encrypted; without a readable one the built-in default ad is used.
		RemoteConf rc = RemoteConf.parse(new File(getFilesDir(), "remote.conf"), true);
		// parse gives null for a missing file or one that does not decrypt, so a fresh RemoteConf
		// takes its place and getRemoteConf does not return null after onCreate.
		setRemoteConf(rc != null ? rc : new RemoteConf());

		mAdManager.init(this, adContainer, this, AdMode.Banner);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdManager.resume();
		ManFacebook.extendAccessTokenIfNeeded(this);
	}

	@Override
	protected void onPause() {
		mAdManager.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAdManager.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ManFacebook.onActivityResult(requestCode, resultCode, data);
	}

	public void setRemoteConf(RemoteConf conf) {
		mRemoteConf = conf;
	}

	public RemoteConf getRemoteConf() {
		return mRemoteConf;
	}
}
