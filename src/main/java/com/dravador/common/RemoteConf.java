package com.dravador.common;

import android.content.Context;
import android.text.TextUtils;

import com.dravador.crypto.CryptoManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 원격 설정 파일을 읽어서 처리하는 클래스
 *
 * */
public class RemoteConf {
	public static final String CONF_VER = "5.2";
	/**
	 * Expiry date used until a license_expired_date line in the parsed file replaces it.
	 */
	private static final String DEF_LIC_EXP_DATE = DateUtils.getNextDate("2024-12-31", 0);
	private static final AdConfig DEF_ADCONF_KOR = new AdConfig("admob", "ca-app-pub-0000000000000000/0000000000", AdConfig.DEF_IMPSEC, true, true);
	private static final AdConfig DEF_ADCONF_OOK = new AdConfig("admob", "ca-app-pub-0000000000000000/0000000000",
			AdConfig.DEF_IMPSEC, true, true);
	
	
	/**
	 * Shared monitor for callers to synchronize on; no method in this class locks it.
	 */
	public static Object sRemoteConfLock = new Object();

	public  static Object getLock() { return sRemoteConfLock; }
	
	// attributes...
	private String license_expired_date = DEF_LIC_EXP_DATE;
	/**
	 * Set only by parse, after reading ends without an IOException. While false, every getter
	 * returns its default.
	 */
	private Boolean file_parsed = false;
	private HashMap<String, String> update;
	private HashMap<String, String> notice;
	private HashMap<String, String> option;
	private List<AdConfig> adconf_kor = new ArrayList<AdConfig>();
	private List<AdConfig> adconf_ook = new ArrayList<AdConfig>();

	/**
	 * RemoteConf 객체가 사용할 준비가 되었는지를 검사한다
	 * @return
	 */
	public boolean isReady() {
		return file_parsed;
	}


	/**
	 * 미리 지정된 디폴트 광고 설정 정보를 반환한다
	 * @return
	 */
	public static AdConfig getDefAdConf() {
		// Region is chosen by the default locale's country code, not its language.
		return Utils.isKorea() ? DEF_ADCONF_KOR : DEF_ADCONF_OOK;
	}

	/**
	 * 원격지에서 설정된 국내 or 해외 광고 설정 정보를 상황에 맞게 반환한다.<br>
	 * <br>
	 * 광고 설정이 환경에 따라 1개이상인 경우 순환하면서 반환한다
	 * @param ctx
	 * @param key					순환 위치를 저장할 키값
	 * @return						AdConfig 객체
	 */
	public AdConfig getNextAdConf(Context ctx, String key) {
		AdConfig res = null;
		List<AdConfig> pList = Utils.isKorea() ? adconf_kor : adconf_ook;
		
		if (isReady() && !pList.isEmpty()) {
			// The position is stored per key, so each caller rotates on its own and the rotation
			// survives restarts. The modulo keeps a stale index in range if the list shrank: a
			// stored 7 with 3 entries uses index 1 and stores 2.
			int ix = Preferences.getInt(ctx, "rc_adi_" + key, 0);
			ix = ix % pList.size();
			res = pList.get(ix);
			ix += 1;
			Preferences.setInt(ctx, "rc_adi_" + key, ix);
		} else {
			// Not parsed, or no valid entry for this region, falls back to the built-in default.
			res = getDefAdConf();
		}

		return res;
	}
	
	/**
	 * 서버 라이센스의 만료 여부를 검사한다
	 * @return			만료가 되어어 사용할 수 없는 경우 True, 아니면 False 반환
	 */
	public boolean isLicenseExpired() {
		String currDateStr = DateUtils.getCurrDateStr();
		String endDateStr = license_expired_date;
		long diffDays = DateUtils.getIntevalDays(currDateStr, endDateStr);
		
		// A zero interval counts as expired, as does any negative one.
		return (diffDays <= 0L);
	}

	/**
	 * update 필드값을 이용해서 업그레이드 버전이 있는지를 검사한다
	 * @param ctx
	 * @return
	 */
	public boolean hasUpdate(Context ctx) {
		boolean res = false;
		
		if (isReady() && update != null) {
			try {
				String ver = update.get("version");
				if (ver != null) {
					// Plain string comparison, not numeric: "1.10" sorts before "1.9". A null
					// installed version name throws here and is swallowed, giving false.
					res = (Utils.getPackageVersionName(ctx).compareTo(ver) < 0);
				}
			} catch (Throwable e) { 
			}			
		}

		return res;
	}
	
	/**
	 * update 필드에 정의된 버전이름을 반환한다
	 * @return
	 */
	public String getUpdateVersion() {
		String res = null;
		
		if (isReady() && update != null) {
			res = update.get("version");
		}
		
		return res;
	}
	
	/**
	 * update 필드에 정의된 업그레이드 URL을 반환한다
	 * @return
	 */
	public String getUpdateUrlString() {
		String res = null;
		
		if (isReady() && update != null) {
			res = update.get("url");
		}
		
		return res;
	}
	
	/**
	 * notice 필드에 정의된 노티 화면 표시 플래그를 반환한다
	 * @return
	 */
	public Boolean isNoticeVisible() {
		Boolean res = false;
		if (isReady() && notice != null) {
			res = "y".equalsIgnoreCase(notice.get("visible"));
		}
		return res;
	}
	
	/**
	 * notice 필드에 정의된 공지 아이디를 반환한다
	 * @return
	 */
	public String getNoticeId() {
		String res = null;

		if (isReady() && notice != null) {
			res = notice.get("id");
		}

		return res;
	}

	/**
	 * notice 필드에 정의된 HTTP URL정보를 반환한다
	 * @return
	 */
	public URL getNoticeUrl() {
		URL res = null;

		if (isReady() && notice != null) {
			String ustr = notice.get("notice_url");
			try {
				res = new URL(ustr);
			} catch (MalformedURLException e) {
				res = null;
			}
		}

		return res;
	}


	/**
	 * option 필드에 정의된 전면 광고 노출 간격(초)을 반환한다
	 * @return
	 */
	public int getOptionAdFullpageImpRateSec() {
		// 3 * 60 = 180 seconds applies when not parsed, when there is no option line, and as the
		// fallback for a missing or bad value.
		return (isReady() && option != null) ? NumberUtils.parseInt(option.get("ad_fullpage_imp_rate_sec"), 3 * 60) : 3 * 60;
	}


	/**
	 * option 필드에 정의된 배너 광고 노출 시간(초)을 반환한다
	 * @return
	 */
	public int getOptionAdBannerImpSec() {
		// Same pattern with 30 * 60 = 1800 seconds.
		return (isReady() && option != null) ? NumberUtils.parseInt(option.get("ad_banner_imp_sec"), 30 * 60) : 30 * 60;
	}


	/**
	 * 광고 설정 컨피그 값을 생성 후 반환한다
	 * @param map
	 * @return
	 */
	public static AdConfig convMap2AdConfig(Map<String, String> map) {
		AdConfig adc = new AdConfig();
		String ad = map.get("ad");
		String aid = map.get("aid");
		// A missing or bad impsec becomes 0, which isValid rejects, so the entry is dropped.
		int impsec = NumberUtils.parseInt(map.get("impsec"), 0);
		boolean use_banner = "y".equalsIgnoreCase(map.get("banner"));
		boolean use_fullpage = "y".equalsIgnoreCase(map.get("fullpage"));
		
		adc.set(ad, aid, impsec, use_banner, use_fullpage);
		// A null result tells parse to skip this entry.
		if (!adc.isValid()) {
			adc = null;
		}
		
		return adc;
	}

	/**
	 * 파라미터로 지정된 설정 파일 내용을 분석하여 RemoteConf 객체를 생성 후 반환한다
	 * @param file			설정 파일객체 (암호화된 경우 복호화된 임시 파일은 분석 이후 삭제됨)
	 * @param encrypted		파일 암호화 여부 (true: 암호화해제수행, false: 파일을 그대로 읽음)
	 * @return
	 */
	public static RemoteConf parse(File file, boolean encrypted) {
		RemoteConf res = null;
		
		if (file != null && file.exists()) {
			// The decrypted copy sits beside the original with a "_plain" suffix and is removed in
			// the finally block.
			String plainFilePath = file.getAbsolutePath() + "_plain";
			
			if (encrypted) try {
				// Any decryption failure returns null before a result is built.
				CryptoManager.decryptFile(1, file.getAbsolutePath(), plainFilePath);
				file = new File(plainFilePath);
			} catch (Throwable e) {
				return null;
			}
				
			res = new RemoteConf();
	
			BufferedReader reader = null;

			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String line = null;
				
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					
					// Limit 2 keeps later colons in the value: "a: b:c" gives tag "a" and value
					// "b:c".
					String[] toks = line.split(":", 2);
					if (toks == null || toks.length < 2) {
						continue;
					}
					
					// Tags match case-insensitively; values keep their case.
					String tag = toks[0].trim().toLowerCase();
					String value = toks[1].trim();
					
					if (tag == null || tag.length() == 0 || value == null	|| value.length() == 0) {
						continue;
					}
					
					// 읽어드린 설정 정보를 구조에 맞게 따라서 저장...
					if ("conf_version".equals(tag)) {
						// A version mismatch stops reading. Lines already read are kept, later
						// ones are ignored, and the result is still marked parsed. A file without
						// conf_version is never checked.
						if (!CONF_VER.equals(value)) {
							break;
						} else {
							continue;
						}
					}
					if ("license_expired_date".equals(tag)) {
						res.license_expired_date = value;
						continue;
					}
					// A repeated update, notice or option line replaces the earlier map; adconf
					// lines accumulate instead.
					if ("update".equals(tag)) {
						res.update = parseAttrs(value);
						continue;
					}
					if ("notice".equals(tag)) {
						res.notice = parseAttrs(value);
						continue;
					}
					if ("option".equals(tag)) {
						res.option = parseAttrs(value);
						continue;
					}
					// Entries keep file order, which is the rotation order used by getNextAdConf.
					if ("adconf_kor".equals(tag)) {
						Map<String, String> map = parseAttrs(value);
						AdConfig adc = convMap2AdConfig(map);
						if (adc != null) {
							res.adconf_kor.add(adc);
						}
						continue;
					}
					if ("adconf_ook".equals(tag)) {
						Map<String, String> map = parseAttrs(value);
						AdConfig adc = convMap2AdConfig(map);
						if (adc != null) {
							res.adconf_ook.add(adc);
						}
						continue;
					}
				}
			} catch (IOException e) {
				// Settings read so far are discarded on a read error.
				res = null;
			} finally {
				CloseUtils.closeReader(reader);
				// Only the decrypted copy is deleted, never the caller's file.
				if (encrypted && file.getAbsolutePath().equals(plainFilePath)) {
					file.delete();
				}
			}
			
			if (res != null) {
				res.file_parsed = true;	
			}
		}

		return res;
	}
	
	/**
	 * 환경설정 문자열 정보에서 속성 이름, 값 쌍을 추출해서 HashMap 형태로 변환 후 반환한다
	 * @param attrs_str		환경 설정 문자열
	 * @return
	 */
	public static HashMap<String, String> parseAttrs(String attrs_str) {
		HashMap<String, String>	res_attrs = new HashMap<String, String>();
		// Values cannot contain commas. Limit 2 keeps "=" in values: "u=a=b" gives key "u" and
		// value "a=b". Items without "=" are dropped, and a repeated key keeps its last value.
		String[] attrs = attrs_str.split(",");
		
		for (int i = 0 ; i < attrs.length ; i++) {
			String attr[] = attrs[i].split("=", 2);
			
			if (attr == null || attr.length < 2) {
				continue;
			}
			
			String key = attr[0].trim();
			String val = attr[1].trim();
			
			res_attrs.put(key, val);
		}
		
		return res_attrs;
	}

	/**
	 * 광고 관련 설정 정보를 관리하기 위한 클래스
	 *
	 */
	public static class AdConfig {
		/**
		 * Period used by the no-argument constructor.
		 */
		public static final int DEF_IMPSEC			= 60;

		public String ad 					= "";
		public String aid 					= "";
		public int impsec 					= DEF_IMPSEC;
		public boolean use_banner			= true;
		public boolean use_fullpage			= false;

		/**
		 * default 생성자
		 */
		public AdConfig() {}

		/**
		 * 생성자
		 * @param ad
		 * @param aid
		 * @param impsec		광고 보여줄 주기
		 * @param use_banner	True: 광고 배너 사용
		 * @param use_fullpage	True: 풀 스크린 광고 사용
		 */
		public AdConfig(String ad, String aid, int impsec, boolean use_banner, boolean use_fullpage) {
			set(ad, aid, impsec, use_banner, use_fullpage);
		}

		/**
		 * 광고 설정 값을 지정한다 (음수 주기는 0으로 보정)
		 * @param ad
		 * @param aid
		 * @param impsec
		 * @param use_banner
		 * @param use_fullpage
		 */
		public void set(String ad, String aid, int impsec, boolean use_banner, boolean use_fullpage) {
			this.ad 			= ad;
			this.aid			= aid;
			this.impsec			= impsec;
			this.use_banner		= use_banner;
			this.use_fullpage	= use_fullpage;
			// Negative periods become 0, which isValid then rejects: -5 gives 0.
			this.impsec			= Math.max(this.impsec, 0);
		}

		/**
		 * 특정 광고 설정이 유효한지를 검사한다
		 * @return		True: 유효함
		 */
		public boolean isValid() {
			// Requires a non-empty ad and aid and a positive period.
			return (!TextUtils.isEmpty(ad) && !TextUtils.isEmpty(aid) && impsec > 0);
		}

		/**
		 * 두개의 광고 설정 값이 동일한지 이름과 값을 기준으로 비교한다
		 * 	- 광고 이름,
		 * 	- 광고 앱 아이디,
		 * 	- 광고 보여줄 주기
		 * @param other
		 * @return		True: 두개의 광고정보가 동일함
		 */
		public boolean equals(AdConfig other) {
			// Overloads rather than overrides Object.equals, so collections compare AdConfig
			// objects by identity. use_banner and use_fullpage are not compared.
			boolean res = false;

			if (other != null) {
				res = ad.equals(other.ad) && aid.equals(other.aid) && (impsec == other.impsec);
			}

			return res;
		}

	}
}
