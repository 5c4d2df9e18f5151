/*
 * Exercises Utils on a Robolectric activity: toasts and dialogs, market, share and mail intents,
 * package and screen facts, and device identity from Settings and the telephony shadow. It also
 * covers cache clearing, locale checks and the date helpers. Started intents are read back in the
 * order they were started.
 */
package com.dravador.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dravador.game.epath1.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Each call takes the intent off the shadow's queue, so two calls in a row return two
	 * different starts.
	 */
	private Intent nextStarted() {
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void messagesToastAndDialogButNotForAFinishingActivity() {
		Utils.toastShort(act, "short");
		assertEquals("short", ShadowToast.getTextOfLatestToast());
		Utils.toastLong(act, android.R.string.cancel);
		assertEquals(act.getString(android.R.string.cancel), ShadowToast.getTextOfLatestToast());

		Utils.show(act, "Title", "Shown");
		assertEquals("Shown", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Utils.alert(act, "Alerted");
		AlertDialog alerted = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alerted", shadowOf(alerted).getMessage().toString());

		// Once the activity is finishing, alert shows nothing, and the latest dialog is still the
		// earlier one.
		act.finish();
		Utils.alert(act, "Finishing");
		assertEquals(alerted, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void marketPagesOpenTheDetailsOfAPackage() {
		Utils.callMarketPageOfMe(act);
		// callMarketPageOfMe fills in the test app's own package name.
		assertEquals(Uri.parse("market://details?id=com.dravador.game.epath1"), nextStarted().getData());
		Utils.callMarketPageOfPkg(act, "com.example.other");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.other"), intent.getData());
	}

	@Test
	public void packageVersionAndTempDir() {
		assertEquals("1.0", Utils.getPackageVersionName(act));
		File tmp = Utils.getPackageTempDir(act);
		// The temp dir is named "tmp." plus the package name, and the call creates it.
		assertEquals("tmp.com.dravador.game.epath1", tmp.getName());
		assertTrue(tmp.isDirectory());
	}

	@Test
	public void screenIsMeasuredOnAnActivityOnly() {
		DisplayMetrics dm = Utils.getDisplayMetrics(act);
		assertEquals(dm.heightPixels > dm.widthPixels, Utils.isPortraitScr(act));
		assertEquals(dm.widthPixels > dm.heightPixels, Utils.isLandscapeScr(act));
		// The ratio is the long side over the short side, so it does not depend on orientation.
		float longSide = Math.max(dm.widthPixels, dm.heightPixels);
		assertEquals(longSide / Math.min(dm.widthPixels, dm.heightPixels), Utils.getDisplayRatio(act), 0.0001f);
		// Given the application context instead of an activity, getDisplayMetrics returns null.
		assertNull(Utils.getDisplayMetrics(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void deviceIdentity() throws Exception {
		// With no ANDROID_ID, and with the value the message names, the device counts as an
		// emulator. Any other id counts as a real device, and getMyDeviceId returns that id.
		assertTrue("no ANDROID_ID", Utils.detectOnEmulator(act));
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "9774D56D682E549C");
		assertTrue("the emulator's ANDROID_ID", Utils.detectOnEmulator(act));
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c01be774d10");
		assertFalse(Utils.detectOnEmulator(act));
		assertTrue(Utils.detectOnRealDevice(act));
		assertEquals("3f2a9c01be774d10", Utils.getMyDeviceId(act));

		// The unique id is 36 characters long, the same on every call, and kept in a
		// MyDeviceUniqueId file in the files dir.
		String id = Utils.getMyDeviceUniqueId(act);
		assertEquals(36, id.length());
		assertEquals(id, Utils.getMyDeviceUniqueId(act));
		assertTrue(new File(act.getFilesDir(), "MyDeviceUniqueId").exists());

		// With no line number the 10-digit form is null. With "821012345678" set, the full number
		// comes back whole and the 10-digit form keeps its last ten digits, "1012345678".
		assertNull("no line number", Utils.getMy10DigitPhoneNumber(act));
		shadowOf(act.getSystemService(TelephonyManager.class)).setLine1Number("821012345678");
		assertEquals("821012345678", Utils.getMyPhoneNumber(act));
		assertEquals("1012345678", Utils.getMy10DigitPhoneNumber(act));
	}

	@Test
	public void clearingTheCacheDeletesFilesAndKeepsFolders() throws Exception {
		File sub = new File(act.getCacheDir(), "sub");
		assertTrue(sub.mkdirs());
		File top = new File(act.getCacheDir(), "a.tmp");
		File inner = new File(sub, "b.tmp");
		assertTrue(top.createNewFile() && inner.createNewFile());

		// Files at every depth are deleted, while the sub folder is left in place.
		Utils.clearApplicationCache(act, null);

		assertFalse(top.exists());
		assertFalse(inner.exists());
		assertTrue(sub.isDirectory());
	}

	@Test
	public void startActivityBringsItToFront() {
		Utils.startActivity(act, MainActivity.class, 0);
		Intent intent = nextStarted();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The flags are exactly SINGLE_TOP and REORDER_TO_FRONT, so a running instance is moved to
		// the front instead of a new one being stacked.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
	}

	@Test
	public void sharingTextSmsAndMail() {
		Utils.shareText(act, "Title", "Subject", "Play with me", "No app");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The text and subject travel on the inner intent the chooser holds in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));

		Utils.sendSMS(act, "hi");
		Intent sms = nextStarted();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("hi", sms.getStringExtra("sms_body"));

		// The list form sends both paths as stream URIs with ACTION_SEND_MULTIPLE. The bitmap form
		// below writes a PNG file of nonzero length and attaches that.
		Utils.senEmail(act, "to@example.com", null, "Subj", "Body", Arrays.asList("/a.txt", "/b.txt"));
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		assertEquals("to@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		Utils.senEmail(act, "to@example.com", "cc@example.com", "Subj", "Body",
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Intent image = nextStarted();
		assertEquals("image/png", image.getType());
		Uri png = image.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(png.getPath()).length() > 0);

		// checkActivities(true) makes a start with no handling activity fail, so shareText shows
		// its fallback text as a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Utils.shareText(act, "Title", null, "Play with me", "No app");
		assertEquals("No app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localeChecksCountryAndLanguage() {
		// The default Locale is shared across the JVM, so it is restored in finally for the tests
		// that follow.
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.KOREA);
			assertTrue(Utils.isKorea());
			assertTrue(Utils.isKoreanLang());
			// isKorea looks at the country and isKoreanLang at the language, so "ko" with country
			// US is Korean but not Korea.
			Locale.setDefault(new Locale("ko", "US"));
			assertFalse(Utils.isKorea());
			assertTrue(Utils.isKoreanLang());
			Locale.setDefault(Locale.US);
			assertFalse(Utils.isKoreanLang());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void datesFormatCountAndExpire() {
		assertEquals(DateUtils.getCurrDateStr(), Utils.getCurrDateString());
		assertTrue(Utils.getCurrDateTimeString().startsWith(Utils.getCurrDateString() + " "));
		// The deprecated Date constructor counts years from 1900 and months from 0, so this is 31
		// December 2024, 23:59:58.
		assertEquals("2024-12-31 23:59:58", Utils.getCurrDateTimeString(new Date(124, 11, 31, 23, 59, 58)));
		// Dates here are yyyyMMdd: 30 December 2024 to 1 January 2025 counts as 2 days, and text
		// that does not parse gives 0.
		assertEquals(2, Utils.getDiffDayCount("20241230", "20250101"));
		assertEquals("unparseable", 0, Utils.getDiffDayCount("someday", "20250101"));

		// A time 36 hours ago is expired with no grace argument and with 0, but not with 1. Text
		// that does not parse is expired in both forms.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 36L * 60 * 60 * 1000));
		assertTrue(Utils.isExpired(yesterday));
		assertFalse(Utils.isExpired(yesterday, 1));
		assertTrue(Utils.isExpired(yesterday, 0));
		assertTrue("unparseable", Utils.isExpired("someday"));
		assertTrue("unparseable", Utils.isExpired("someday", 30));
	}
}
