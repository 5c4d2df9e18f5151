/*
 * Checks RemoteConf by writing a config text with ConfFiles, plain or encrypted, then parsing it
 * back and asserting what its getters return. The tests also cover the defaults of an unparsed
 * conf and the ad rotation index kept in Preferences.
 */
package com.dravador.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravador.crypto.KeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfTest {
	/**
	 * Uses every tag. The second option value is not a number, and in these tests rotation only
	 * ever returns the two adconf_ook entries, never the adconf_kor one.
	 */
	private static final String FULL_CONF = "# remote config\n"
			+ "conf_version: 5.2\n"
			+ "license_expired_date: 2020-01-31\n"
			+ "update: version=9.9, url=market://details?id=com.dravador.game.epath1\n"
			+ "notice: visible=y, id=7, notice_url=http://host/notice?id=3\n"
			+ "option: ad_banner_imp_sec=45, ad_fullpage_imp_rate_sec=bad\n"
			+ "adconf_ook: ad=admob, aid=ook-1, impsec=30, banner=y, fullpage=n\n"
			+ "adconf_ook: ad=cauly, aid=ook-2, impsec=20, banner=y, fullpage=y\n"
			+ "adconf_kor: ad=cauly, aid=kor-1, impsec=10, banner=y, fullpage=y\n";

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Always writes remote.conf in the files dir, so each call replaces the file the previous call
	 * left.
	 */
	private RemoteConf parse(String text, boolean encrypted) throws Exception {
		File file = ConfFiles.write(new File(ctx.getFilesDir(), "remote.conf"), text, encrypted);
		return RemoteConf.parse(file, encrypted);
	}

	@Test
	public void parseReadsEveryTag() throws Exception {
		RemoteConf rc = parse(FULL_CONF, false);

		assertTrue(rc.isReady());
		assertEquals("9.9", rc.getUpdateVersion());
		assertEquals("market://details?id=com.dravador.game.epath1", rc.getUpdateUrlString());
		assertEquals("ook-1", rc.getNextAdConf(ctx, "parse").aid);
		// Each piece splits at its first '=' only, so "u=a=b" keeps "a=b", and "junk" has no '='
		// and is dropped, which leaves two entries.
		Map<String, String> attrs = RemoteConf.parseAttrs("id=7, u=a=b, junk");
		assertEquals("7", attrs.get("id"));
		assertEquals("a=b", attrs.get("u"));
		assertEquals(2, attrs.size());
		RemoteConf.AdConfig noFullpage = parse("adconf_ook: ad=admob, aid=x, impsec=30, banner=y\n", false)
				.getNextAdConf(ctx, "parse");
		assertTrue(noFullpage.use_banner);
		assertFalse(noFullpage.use_fullpage);
	}

	@Test
	public void encryptedFileIsDecryptedWithKeyOneAndItsPlainCopyRemoved() throws Exception {
		// Key 1 has to be DESede, the cipher ConfFiles encrypts with.
		assertEquals("DESede", KeyStore.getKey(1).getAlgorithm());
		assertTrue(KeyStore.getKeyText(1).contains("-"));

		RemoteConf rc = parse(FULL_CONF, true);

		assertEquals("9.9", rc.getUpdateVersion());
		// Decryption goes through a file named after the source plus "_plain". That file is gone
		// after parsing, while the encrypted source stays.
		assertFalse(new File(ctx.getFilesDir(), "remote.conf_plain").exists());
		assertTrue(new File(ctx.getFilesDir(), "remote.conf").exists());
	}

	@Test
	public void unreadableFilesGiveNull() throws Exception {
		File plain = ConfFiles.write(new File(ctx.getFilesDir(), "remote.conf"), FULL_CONF, false);

		// A plain file read as encrypted does not decrypt, so parse gives null and leaves no
		// "_plain" file behind.
		assertNull("does not decrypt", RemoteConf.parse(plain, true));
		assertFalse(new File(plain.getPath() + "_plain").exists());
		assertNull("missing", RemoteConf.parse(new File(ctx.getFilesDir(), "none.conf"), false));
		assertNull("unknown key version", KeyStore.getKey(2));
	}

	@Test
	public void versionMismatchStopsReadingButKeepsEarlierLines() throws Exception {
		// Unlike the 5.2 in FULL_CONF, a conf_version of 4.0 stops reading: the update line before
		// it is kept and the notice line after it is never read.
		RemoteConf rc = parse("update: version=2.0\nconf_version: 4.0\nnotice: visible=y, id=1\n", false);

		assertTrue(rc.isReady());
		assertEquals("2.0", rc.getUpdateVersion());
		assertNull(rc.getNoticeId());
	}

	@Test
	public void invalidAdEntriesAreDropped() throws Exception {
		// The first three entries have an empty aid, a negative impsec and a non-numeric impsec,
		// so only the last one survives and each call returns it.
		RemoteConf rc = parse("adconf_ook: ad=admob, aid=, impsec=30, banner=y, fullpage=n\n"
				+ "adconf_ook: ad=admob, aid=x, impsec=-5, banner=y, fullpage=n\n"
				+ "adconf_ook: ad=admob, aid=x, impsec=abc, banner=y, fullpage=n\n"
				+ "adconf_ook: ad=cauly, aid=good, impsec=15, banner=n, fullpage=y\n", false);

		for (int i = 0; i < 3; i++) {
			assertEquals("good", rc.getNextAdConf(ctx, "drop").aid);
		}
	}

	@Test
	public void rotationKeepsItsPlacePerKeyInPreferences() throws Exception {
		RemoteConf rc = parse(FULL_CONF, false);

		// Each key keeps its own index in Preferences under "rc_adi_" plus the key, so Banner and
		// FullPage both start at ook-1. Two Banner calls leave 2, which wraps back to ook-1.
		assertEquals("ook-1", rc.getNextAdConf(ctx, "Banner").aid);
		assertEquals("ook-1", rc.getNextAdConf(ctx, "FullPage").aid);
		assertEquals("ook-2", rc.getNextAdConf(ctx, "Banner").aid);
		assertEquals(2, Preferences.getInt(ctx, "rc_adi_Banner", 0));
		assertEquals("ook-1", rc.getNextAdConf(ctx, "Banner").aid);

		// A freshly parsed conf reads the stored index too, and 7 lands on ook-2, the same entry
		// that 7 mod 2 = 1 would pick.
		Preferences.setInt(ctx, "rc_adi_Banner", 7);
		assertEquals("ook-2", parse(FULL_CONF, false).getNextAdConf(ctx, "Banner").aid);
	}

	@Test
	public void defaultsApplyWhenNothingIsParsed() throws Exception {
		// An unparsed conf is not ready and falls back to the default admob ad, no update and no
		// notice, 30 minutes for the banner and 3 minutes for the full-page rate.
		RemoteConf rc = new RemoteConf();

		assertFalse(rc.isReady());
		assertEquals(RemoteConf.getDefAdConf(), rc.getNextAdConf(ctx, "Banner"));
		assertEquals("admob", RemoteConf.getDefAdConf().ad);
		assertFalse(rc.hasUpdate(ctx));
		assertFalse(rc.isNoticeVisible());
		assertNull(rc.getNoticeUrl());
		assertEquals(30 * 60, rc.getOptionAdBannerImpSec());
		assertEquals(3 * 60, rc.getOptionAdFullpageImpRateSec());
		assertEquals("no ad entry for the region",
				RemoteConf.getDefAdConf(), parse("update: version=2.0\n", false).getNextAdConf(ctx, "Banner"));
	}

	@Test
	public void hasUpdateComparesTheManifestVersionName() throws Exception {
		// The test build's version name is 1.0, so 1.1 counts as an update, while 1.0 itself and a
		// line with no version do not.
		assertEquals("1.0", Utils.getPackageVersionName(ctx));
		assertTrue(parse("update: version=1.1\n", false).hasUpdate(ctx));
		assertFalse(parse("update: version=1.0\n", false).hasUpdate(ctx));
		assertFalse(parse("update: url=x\n", false).hasUpdate(ctx));
	}

	@Test
	public void noticeGivesVisibilityIdAndUrl() throws Exception {
		RemoteConf rc = parse(FULL_CONF, false);

		assertTrue(rc.isNoticeVisible());
		assertEquals("7", rc.getNoticeId());
		assertEquals("http://host/notice?id=3", rc.getNoticeUrl().toString());
		assertFalse(parse("notice: id=8\n", false).isNoticeVisible());
	}

	@Test
	public void optionsFallBackToTheirDefaults() throws Exception {
		RemoteConf rc = parse(FULL_CONF, false);

		assertEquals(45, rc.getOptionAdBannerImpSec());
		// The non-numeric full-page value in FULL_CONF falls back to 3 minutes, while a valid 120
		// is taken.
		assertEquals(3 * 60, rc.getOptionAdFullpageImpRateSec());
		assertEquals(120, parse("option: ad_fullpage_imp_rate_sec=120\n", false).getOptionAdFullpageImpRateSec());
	}

	@Test
	public void licenseIsExpiredForTheBuiltInAndAPastDate() throws Exception {
		// Counts as expired with no date, with a past date, and even with today's date.
		assertTrue(new RemoteConf().isLicenseExpired());
		assertTrue(parse(FULL_CONF, false).isLicenseExpired());
		assertTrue(parse("license_expired_date: " + DateUtils.getCurrDateStr() + "\n", false).isLicenseExpired());
	}
}
