/*
 * Drives MainActivity, the ad manager, the Cauly wrapper and ManFacebook under Robolectric. Each
 * test saves an encrypted remote.conf, or none for the default, and builds the activity. It then
 * moves the main looper's clock with idleFor so posted ad loads, rotations and retries run, and
 * inspects the views or dialogs they leave. goOnline runs first, so the network check sees a
 * connected Wi-Fi network.
 */
package com.dravador.game.epath1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravador.adview.AdCaulyWrapper;
import com.dravador.adview.AdMode;
import com.dravador.adview.AdWrapperManager;
import com.dravador.common.ConfFiles;
import com.dravador.common.Preferences;
import com.dravador.common.RemoteConf;
import com.fsn.cauly.CaulyAdView;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Template for one adconf_ook line with fullpage always on; entry fills in the ad name, an aid
	 * of the name plus "-code", impsec and the banner flag.
	 */
	private static final String ENTRY = "adconf_ook: ad=%s, aid=%s, impsec=%d, banner=%s, fullpage=y\n";

	@Before
	public void goOnline() {
		// The shadow belongs to the application's ConnectivityManager, so activities built later
		// in the test see this network.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static String entry(String ad, int impsec, String banner) {
		return String.format(ENTRY, ad, ad + "-code", impsec, banner);
	}

	private static void saveConf(String text) throws Exception {
		// Written encrypted under the name that MainActivity's onCreate reads.
		ConfFiles.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote.conf"), text, true);
	}

	private static void idleFor(long msec) {
		// Moves the main looper's clock forward by msec and runs everything posted up to then.
		// idleFor(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(msec));
	}

	private static ViewGroup container(MainActivity act) {
		// The first child of the content root is the FrameLayout that onCreate set as the content
		// view, which is the ad container.
		return (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The one view in the container, shown. */
	private static View banner(ViewGroup container) {
		assertEquals(1, container.getChildCount());
		assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
		return container.getChildAt(0);
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Lets the handlers posted by the click run before the caller asserts.
		idleFor(0);
	}

	@Test
	public void startShowsTheDefaultAdmobBanner() {
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity act = ctl.get();
		idleFor(0);

		ViewGroup container = container(act);
		// Prints each child with its text and visibility; the cast expects every ad view here to
		// be a TextView.
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView v = (TextView) container.getChildAt(i);
			System.out.println("Screen: " + v.getClass().getSimpleName() + " \"" + v.getText() + "\" "
					+ (v.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
		assertEquals("AdMob", ((AdView) banner(container)).getText().toString());
		// With no saved file the built-in default config is used, and the very same default
		// AdConfig object comes back.
		assertSame(RemoteConf.getDefAdConf(), act.getRemoteConf().getNextAdConf(act, "check"));

		// After pause, resume and destroy, the manager has emptied the container.
		ctl.pause().resume().destroy();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void bannersComeInTurnAndTheOldOneIsRemoved() throws Exception {
		// Two entries with impsec 5 swap the banner every 5000 ms, and the old view is removed
		// each time, so the container holds one child.
		saveConf(entry("admob", 5, "y") + entry("cauly", 5, "y"));
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(0);
		ViewGroup container = container(act);

		assertTrue(banner(container) instanceof AdView);
		idleFor(5000);
		assertTrue(banner(container) instanceof CaulyAdView);
		idleFor(5000);
		assertTrue(banner(container) instanceof AdView);

		// The remove-ads view follows the banner of a manager that the game starts itself.
		View removeAds = new View(act);
		removeAds.setVisibility(View.GONE);
		FrameLayout second = new FrameLayout(act);
		act.addContentView(second, new ViewGroup.LayoutParams(-1, -2));
		AdWrapperManager manager = new AdWrapperManager();
		manager.setRemoveAdsButton(removeAds);
		// The remove-ads view starts GONE and is VISIBLE once this manager's banner is in.
		manager.init(act, second, act, AdMode.Banner);
		idleFor(0);
		assertEquals(View.VISIBLE, removeAds.getVisibility());
		manager.refreshAd();
		assertFalse(manager.autoClick());
		// destroy empties this second container as well.
		manager.destroy();
		assertEquals(0, second.getChildCount());
	}

	@Test
	public void fullPageAdShowsStoresItsTimeAndFinishesOnClose() {
		// The same run with and without auto finish: only the flag decides whether closing the ad
		// finishes the activity.
		for (boolean autoFinish : new boolean[] { true, false }) {
			MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
			AdWrapperManager fullPage = new AdWrapperManager();
			fullPage.init(act, null, act, AdMode.FullPage);
			fullPage.setAutoActivityFinish(autoFinish);
			idleFor(0);

			assertTrue(fullPage.hasFullPageAd());
			fullPage.drawFullPageAd();
			// Drawing uses up the loaded ad until loadFullPageAd fetches another one.
			assertFalse(fullPage.hasFullPageAd());
			fullPage.loadFullPageAd();
			idleFor(0);
			assertTrue(fullPage.hasFullPageAd());

			long before = System.currentTimeMillis();
			fullPage.showFullPageAd();
			// showFullPageAd stores its time under "rc_it4fpa", at or after the time taken just
			// before the call.
			assertTrue(Preferences.getLong(act, "rc_it4fpa", 0) >= before);
			click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
			assertEquals(autoFinish, act.isFinishing());
		}
	}

	@Test
	public void caulyCloseAdFinishesOnTheRightButtonOnly() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdCaulyWrapper cauly = new AdCaulyWrapper();
		// A Cauly banner config with fullpage off; initCloseAd has to succeed before showCloseAd
		// is called below.
		cauly.init(act, new FrameLayout(act), new RemoteConf.AdConfig("cauly", "cauly-code", 60, true, false),
				null, AdMode.Banner, true);
		assertTrue(cauly.initCloseAd());
		idleFor(0);

		cauly.showCloseAd();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("종료하시겠습니까?", shadowOf(dialog).getMessage().toString());
		assertEquals("취소", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button leaves the activity running; only the positive button below finishes
		// it.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(act.isFinishing());

		cauly.showCloseAd();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("종료", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(act.isFinishing());
	}

	@Test
	public void facebookPostSignsInOnceAndSendsThePhoto() throws Exception {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		File photo = new File(act.getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[1234]);
		out.close();

		// The first post asks to sign in. OK stores the token and its future expiry in
		// Preferences, and the request logs the message line and the 1234-byte attachment.
		ManFacebook.post(act, "my score", photo.getPath());
		AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
		click(signIn, DialogInterface.BUTTON_POSITIVE);
		assertTrue(Preferences.getString(act, "sAccessToken", null) != null);
		assertTrue(Preferences.getLong(act, "sAccessExpires", 0) > System.currentTimeMillis());
		assertEquals(2, facebookLogs("POST me/photos message=my score", "attachment shot.png 1234 bytes"));

		ShadowLog.clear();
		// The stored session is reused, so no new dialog appears, and a missing photo logs only
		// the message line.
		ManFacebook.post(act, "again", new File(act.getFilesDir(), "missing.png").getPath());
		assertSame(signIn, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, facebookLogs("POST me/photos message=again", "attachment"));
	}

	/**
	 * Counts lines under the "Facebook" tag that start with any of the prefixes; a line matching
	 * two prefixes counts twice.
	 */
	private static int facebookLogs(String... starts) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook")) {
			for (String start : starts) {
				if (item.msg.startsWith(start))
					n++;
			}
		}
		return n;
	}

	@Test
	public void managerBranchesScheduleTheNextAd() throws Exception {
		// An unknown ad name is retried after 500 ms, and a banner=n entry is passed over.
		saveConf(entry("foo", 60, "y") + entry("admob", 60, "n") + entry("cauly", 60, "y"));
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(0);
		ViewGroup container = container(act);
		assertEquals(0, container.getChildCount());
		// Nothing shows through the first 500 ms; by 600 ms the cauly banner is in, and the admob
		// entry never shows.
		idleFor(500);
		assertEquals(0, container.getChildCount());
		idleFor(100);
		assertTrue(banner(container) instanceof CaulyAdView);

		// A banner that never reports (its parent is not on screen) is replaced by the 7 s watchdog.
		saveConf(entry("cauly", 60, "y"));
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		FrameLayout offScreen = new FrameLayout(act);
		// offScreen is never attached to the window, so its banner never reports and is replaced
		// between 7000 and 7100 ms.
		new AdWrapperManager().init(act, offScreen, act, AdMode.Banner);
		idleFor(0);
		View silent = offScreen.getChildAt(0);
		idleFor(7000);
		assertSame(silent, offScreen.getChildAt(0));
		idleFor(100);
		assertNotSame(silent, offScreen.getChildAt(0));

		// Offline, the next request comes after 10 s.
		shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(9900);
		assertEquals(0, container(offline).getChildCount());
		idleFor(100);
		assertEquals(1, container(offline).getChildCount());
	}
}
