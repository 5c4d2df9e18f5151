package com.dravador.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 다양한 유틸리티 함수를 제공하는 클래스
 *
 */
public class Utils {
	public enum Advertisers {
		AdMob,
		Cauly,
		Adam,
		LivePoint,
	}

	/////////////////////////////////////////////////////////////////////////////
	// Utility functions...

	public static void toastShort(Context ctx, int rid) {
		toastShort(ctx, ctx.getString(rid));
	}

	public static void toastShort(Context ctx, String text) {
		try {
			// Shown centered. Any failure, such as a call from a thread without a Looper, is
			// printed and swallowed.
			Toast ts = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
			ts.setGravity(Gravity.CENTER, 0, 0);
			ts.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void toastLong(Context ctx, int rid) {
		toastLong(ctx, ctx.getString(rid));
	}

	public static void toastLong(Context ctx, String text) {
		try {
			Toast ts = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
			ts.setGravity(Gravity.CENTER, 0, 0);
			ts.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void show(Context ctx, int ridMsg) {
		show(ctx, ctx.getString(ridMsg));
	}

	public static void show(Context ctx, int ridTitle, int ridMsg) {
		show(ctx, ctx.getString(ridTitle), ctx.getString(ridMsg));
	}

	public static void show(Context ctx, String msg) {
		show(ctx, null, msg);
	}

	public static void show(Context ctx, String title, String msg) {
		showOrAlert(ctx, title, msg, false);
	}

	public static void alert(Context ctx, int ridMsg) {
		alert(ctx, ctx.getString(ridMsg));
	}

	public static void alert(Context ctx, int ridTitle, int ridMsg) {
		alert(ctx, ctx.getString(ridTitle), ctx.getString(ridMsg));
	}

	public static void alert(Context ctx, String msg) {
		alert(ctx, null, msg);
	}

	public static void alert(Context ctx, String title, String msg) {
		showOrAlert(ctx, title, msg, true);
	}

	public static void showOrAlert(Context ctx, String title, String msg, boolean isalert) {
		// Nothing is shown for a null context or a finishing Activity.
		if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing())) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// The later setIcon replaces the first, so the icon depends only on isalert. The OK button
		// has no listener and only dismisses the dialog.
		builder
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(title)
			.setMessage(msg)
			.setIcon(isalert ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/**
	 * 해당 액티비티가 속한 패키지의 앱 마켓 상세 페이지를 호출한다
	 *
	 * @param a
	 */
	public static void callMarketPageOfMe(Activity a) {
		// market://details?id=
		String url = "market://details?id=" + a.getPackageName();
		Uri uri = Uri.parse(url);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		a.startActivity(intent);
	}

	/**
	 * 특정 앱 패키지에 대한 이름을 이용해서 마켓에 등록된 해당 앱의 상세 페이지 정보를 호출한다
	 *
	 * @param a
	 * @param pkgName
	 */
	public static void callMarketPageOfPkg(Activity a, String pkgName) {
		// market://details?id=
		String url = "market://details?id=" + pkgName;
		Uri uri = Uri.parse(url);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		a.startActivity(intent);
	}

	/**
	 * 현재 실행중인 패키지의 버전 정보를 반환한다
	 *
	 * @param ctx
	 * @return
	 */
	public static String getPackageVersionName(Context ctx) {
		String res = null;

		try {
			// Returns null if the package is not found.
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			res = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return res;
	}

	/**
	 * 현재 화면 정보를 구성하는 DisplayMetrics 객체를 생성 후 반환한다
	 *
	 * @param ctx
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics(Context ctx) {
		DisplayMetrics dm = null;

		// The cast needs an Activity; any other Context yields null.
		try {
			dm = new DisplayMetrics();
			((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		} catch (Exception e) {
			dm = null;
		}

		return dm;
	}

	/**
	 * 화면이 세로 방향인지를 검사한다
	 *
	 * @param ctx
	 * @return True: 화면이 세로 방향임
	 */
	public static boolean isPortraitScr(Context ctx) {
		DisplayMetrics dm = getDisplayMetrics(ctx);

		// A square screen counts as portrait here and also as landscape in isLandscapeScr.
		return (dm.heightPixels >= dm.widthPixels);
	}

	/**
	 * 화면이 가로 방향인지를 검사한다
	 *
	 * @param ctx
	 * @return True: 화면이 가로 방향임
	 */
	public static boolean isLandscapeScr(Context ctx) {
		DisplayMetrics dm = getDisplayMetrics(ctx);

		return (dm.widthPixels >= dm.heightPixels);
	}

	/**
	 * 화면 가로 세로 비율을 계산해서 반환한다
	 *
	 * @param ctx
	 * @return
	 */
	public static float getDisplayRatio(Context ctx) {
		float rt = 1.0f;
		DisplayMetrics dm = getDisplayMetrics(ctx);

		// Always the long side over the short side, so the result is at least 1: 1080 x 2400 gives
		// about 2.22.
		if (dm.heightPixels > dm.widthPixels) {
			rt = (float) dm.heightPixels / dm.widthPixels;
		} else {
			rt = (float) dm.widthPixels / dm.heightPixels;
		}

		return rt;
	}

	/**
	 * 안드로이드 ID를 이용하여 에뮬레이터 여부를 검사한다
	 *
	 * @param ctx
	 * @return 검출된 경우 True, 그렇지 않은경우 False 반환
	 */
	public static boolean detectOnEmulator(Context ctx) {
		String aid = getMyDeviceId(ctx);
		// 9774D56D682E549C
		boolean emulator_devid = ((aid == null || aid.length() == 0)
				|| aid.equals("android_id") || aid.equalsIgnoreCase("9774D56D682E549C"));

		return emulator_devid;
	}

	/**
	 * 안드로이드 ID를 이용하여 실제 모바일 디바이스 사용 여부를 검사한다
	 *
	 * @param ctx
	 * @return 검출된 경우 True (Real Device), 그렇지 않은경우 False (Emulator) 반환
	 */
	public static boolean detectOnRealDevice(Context ctx) {
		return !detectOnEmulator(ctx);
	}


	/**
	 * 앱 전용 파일에 저장된 고유 ID를 반환한다 (없으면 새로 생성해서 저장)
	 * 
	 * @param ctx
	 * @return
	 */
	public static synchronized String getMyDeviceUniqueId(Context ctx) {
		// synchronized keeps two threads in this process from creating different IDs.
		String res = null;
		File file = new File(ctx.getFilesDir(), "MyDeviceUniqueId");

		try {
			// The first call, or one that finds the file empty, stores a random UUID; later calls
			// return the file's first line, so the ID lasts until app data is cleared. Any error
			// returns a fixed placeholder string, not null.
			if (!file.exists() || file.length() == 0) {
				String nl = System.getProperty("line.separator");
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				res = UUID.randomUUID().toString();
				writer.write(res + nl);
				writer.close();
			} else {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				res = reader.readLine().trim();
				reader.close();
			}
		} catch (Exception e) {
			res = "<unknown_devid_file_err>";
		}
		
		return res;
	}

	
	/**
	 * 모바일 디바이스 시리얼 번호를 반환한다
	 * 
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String getMyDeviceSerialNo() {
		String res = null;

		try {
			// Reads ro.serialno from the hidden SystemProperties class by reflection; any failure
			// gives null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);

			res = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			res = null;
		}

		return res;
	}

	/**
	 * 시스템으로부터 안드로이드 ID를 얻어와서 반환한다
	 * 
	 * @param ctx
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String getMyDeviceId(Context ctx) {
		String res = null;
		
		try {
			res = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			res = null;
		}
		
		return res;
	}
	

	public static String getMyPhoneNumber(Context ctx) {
		String res = null;
		
		try {
			// Null on any exception, including a SecurityException when the phone permission is
			// not granted.
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			res = tm.getLine1Number();
		} catch (Exception e) {
			res = null;
		}

		return res;
	}

	/**
	 * 전화번호에서 앞 2자리를 제외한 번호를 반환한다  
	 *  
	 * @param ctx 
	 * @return
	 */
	public static String getMy10DigitPhoneNumber(Context ctx) {
		String ph = getMyPhoneNumber(ctx);
		// Drops the first two characters, whatever they are. No number stays null.
		if (ph != null) ph = ph.substring(2);		
		
		return ph;
	}
 	
	/**
	 * 응용프로그램의 현재 cache 내용을 모두 지운다
	 * 
	 * @param ctx
	 * @param dir
	 */
	public static void clearApplicationCache(Context ctx, File dir) {
		// A null dir means the app cache directory. Files are deleted recursively but directories
		// stay in place. Errors, including a null listFiles result, are ignored.
		File file = (dir == null) ? ctx.getCacheDir() : dir;
		
		try {
			File[] files = file.listFiles();
			for (int i = 0 ; i < files.length ; i++) {
				if (files[i].isDirectory()) {
					clearApplicationCache(ctx, files[i]);
				} else {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			// ignore, silently...
		}
	}

	/**
	 * 응용프로그램을 종료한다.
	 * 
	 * @param act
	 */
	public static void doExit(Activity act) {
		// Sends the task to the back before exit(0) ends the whole process, so no further
		// lifecycle callbacks run.
		act.moveTaskToBack(true);
		System.exit(0);
	}
	
	/**
	 * 지정한 액티비티를 시작한다
	 * 
	 * @param context
	 * @param clazz
	 * @param time		사용하지 않음
	 */
	
	public static void startActivity (Context context, Class<?> clazz,        
            long time)                                                            
    {                                                                             
        // time is ignored. REORDER_TO_FRONT brings an existing instance forward instead of
        // stacking a new one.
        Intent intent = new Intent (Intent.ACTION_VIEW);                       
                                                                                  
        intent.setClass(context, clazz);                                          
                                                                                  
        intent.setFlags(                                                          
            Intent.FLAG_ACTIVITY_SINGLE_TOP |                                      
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT                                     
            );                                                                    

        context.startActivity(intent);                                            
    }                                                                             

	

	/**
	 * 텍스트 문자열을 다른 앱과 공유 시도한다
	 * 
	 * @param ctx
	 * @param title
	 * @param subject
	 * @param text
	 * @param notFoundMsg
	 */
	public static void shareText(Context ctx, String title, String subject, String text, String notFoundMsg) {
		// Empty or null text does nothing.
		if (!TextUtils.isEmpty(text)) {
			final Intent msg = new Intent(Intent.ACTION_SEND);
			msg.addCategory(Intent.CATEGORY_DEFAULT);

			msg.putExtra(Intent.EXTRA_TEXT, text);
			msg.setType("text/plain");

			if (!TextUtils.isEmpty(title)) {
				msg.putExtra(Intent.EXTRA_TITLE, title);
			}

			if (!TextUtils.isEmpty(subject)) {
				msg.putExtra(Intent.EXTRA_SUBJECT, subject);
			}

            try {
            	// The chooser uses title as its heading. If no app can receive the text,
            	// notFoundMsg is toasted when given.
            	ctx.startActivity(Intent.createChooser(msg, title));
            } catch (ActivityNotFoundException e) {
                if (!TextUtils.isEmpty(notFoundMsg)) {
                	toastShort(ctx, notFoundMsg);
                }
            }
		}
	}

	/**
	 * 패키지 전용 임시 폴더를 생성 후 반환한다
	 * 
	 * @param ctx
	 * @return
	 */
	public static File getPackageTempDir(Context ctx) {
		File file = null;
		
		try {
			// The directory is "tmp.<package>" on external storage; any exception yields null.
			file = new File(Environment.getExternalStorageDirectory() + "/tmp." + ctx.getPackageName());
			if (!file.exists()) {
				file.mkdirs();				
			}
		} catch (Exception e) {
			file = null;
		}
		
		return file;
	}
	
	/**
	 * SMS 작성 화면을 메시지 본문과 함께 호출한다
	 * 
	 * @param ctx
	 * @param msg
	 */
	public static void sendSMS(Context ctx, String msg) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setType("vnd.android-dir/mms-sms");
		i.putExtra("sms_body", msg);
		ctx.startActivity(i);
	}

	
	/**
	 * 이메일을 전송한다<br>
	 * 이메일 클라이언트에 첨부파일 리스트의 내용을 첨부파일로 등록한다<br>
	 * 
	 * @param ctx				Context 객체
	 * @param emailTo			이메일 수신자 주소
	 * @param emailCc			이메일 참조 수신자 주소
	 * @param subject			이메일 제목
	 * @param msg				이메일 본문 내용
	 * @param filePaths			이메일 첨부파일 정보 저장 리스트 객체
	 */
	public static void senEmail(Context ctx, String emailTo, String emailCc, String subject, String msg, List<String> filePaths) {
		try {
			// SEND_MULTIPLE is used only with attachments, because EXTRA_STREAM is then a list of
			// URIs.
			boolean attachFiles = (filePaths != null && filePaths.size() > 0);
			Intent i = new Intent(attachFiles ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
			i.setType("text/plain");
	
			if (!TextUtils.isEmpty(emailTo)) {
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
			}
	
			if (!TextUtils.isEmpty(emailCc)) {
				i.putExtra(Intent.EXTRA_CC, new String[]{emailCc});
			}
	
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			i.putExtra(Intent.EXTRA_TEXT, msg);
	
			// 이메일 첨부파일 처리
			if (attachFiles) {
				ArrayList<Uri> uris = new ArrayList<Uri>();
	
				Iterator<String> iter = filePaths.iterator();
				while (iter.hasNext()) {
					String path = iter.next();
					File file = new File(path);
	
					Uri u = Uri.fromFile(file);
					uris.add(u);
				}
	
				i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			}
	
			// All failures, including a missing mail app, are swallowed.
			ctx.startActivity(i);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 이메일을 전송한다
	 * 
	 * @param ctx
	 * @param emailTo
	 * @param emailCc
	 * @param subject
	 * @param msg
	 * @param img
	 */
	public static void senEmail(Context ctx, String emailTo, String emailCc, String subject, String msg, Bitmap img) {
		
		// 첨부이미지 저장을 위한 임시폴더 생성
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/tmp_img");
        if (!tmpDir.exists()) {
        	tmpDir.mkdirs();
        }
		
        try {
        	Intent i = new Intent(Intent.ACTION_SEND);
	
			// 첨부파일이 있는 경우 
			i.setType("image/png");
	
			if (!TextUtils.isEmpty(emailTo)) {
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
			}
	
			if (!TextUtils.isEmpty(emailCc)) {
				i.putExtra(Intent.EXTRA_CC, new String[]{emailCc});
			}
	
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			i.putExtra(Intent.EXTRA_TEXT, msg);
	
			// 이메일 첨부파일 처리
			File file = new File(getPackageTempDir(ctx), "timg_" + System.currentTimeMillis() + ".png");
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 is ignored.
			img.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
				
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			ctx.startActivity(i);
        } catch (Exception e) {
        }
	}
	
	public static boolean isKorea() {
		// Uses the default locale's country, not the SIM or network; only "KR" matches.
		String ctryCode = Locale.getDefault().getCountry();
		return ctryCode.equals("KR");
	}

	public static boolean isKoreanLang() {
		String langCode = Locale.getDefault().getLanguage();
		return langCode.equals("ko");
	}

	/**
	 * 현재 날짜를 문자열 형태로 얻어온다
	 * 
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String getCurrDateString() {
		String q = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			q = df.format(new Date());
		} catch (Exception e) {
			// ignore result
		}

		return q;
	}

	/**
	 * 현재 날짜 및 시간을 문자열 형태로 얻어온다
	 * 
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public static String getCurrDateTimeString() {
		String q = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			q = df.format(new Date());
		} catch (Exception e) {
			// ignore result
		}

		return q;
	}
	
	/**
	 * 날짜 및 시간을 문자열 형태로 얻어온다
	 * 
	 * @deprecated
	 * @param date 날짜 객체 
	 * @return
	 */
	@Deprecated
	public static String getCurrDateTimeString(Date date) {
		String q = null;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			q = df.format(date);
		} catch (Exception e) {
			// ignore result
		}

		return q;
	}

	/**
	 * 두개의 날짜 사이의 일 수를 계산해서 반환한다
	 * 
	 * @deprecated
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	@Deprecated
	public static int getDiffDayCount(String fromDate, String toDate) {
		int res = 0;
		
		try { 
			// Expects yyyyMMdd and counts whole days, truncated: inputs two days apart give 2. A
			// parse failure gives 0.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		    long diff = df.parse(toDate).getTime() - df.parse(fromDate).getTime();
		    long diffDays = diff / (60 * 60 * 1000) / 24;

			res = (int)diffDays;
		} catch (Exception e) {
			// ignore result
		}

		return res;
	}
	
	/**
	 * 날짜 정보가 만기되었는지 체크한다
	 * 
	 * @deprecated
	 * @param endDateStr	만기 기준 날짜 문자열 (yyyy-MM-dd HH:mm:ss)
	 * @return				True의 경우는 만기가 된 경우,
	 * 						False의 경우는 만기가 되지않은 경우 
	 */
	@Deprecated
	public static boolean isExpired(String endDateStr) {
		// Starts true, so an unparseable end date counts as expired.
		boolean res = true;
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date d1 = new Date();
			Date d2 = df.parse(endDateStr);

			res = (d1.getTime() > d2.getTime());
		} catch (Exception e) {
			// ignore result
		}

		return res;
	}

	/**
	 * 날짜 정보가 만기되었는지 체크한다
	 * 
	 * @deprecated
	 * @param endDateStr	만기 기준 날짜 문자열 (yyyy-MM-dd HH:mm:ss)
	 * @param days			종료일로 부터 days 만큼 지난 일자까지 허용함
	 * @return				True의 경우는 만기가 된 경우,
	 * 						False의 경우는 만기가 되지않은 경우 
	 */
	@Deprecated
	public static boolean isExpired(String endDateStr, int days) {
		boolean res = true;
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date d1 = new Date();
			Date d2 = df.parse(endDateStr);

			long diff = (d1.getTime() - d2.getTime());
			// Whole days, truncated. With days = 1, 1.9 days past gives 1 and is not expired; 2
			// days past is.
			long diffDays = diff / (24 * 60 * 60 * 1000);

			res = (diffDays > days);
		} catch (Exception e) {
			// ignore result
		}

		return res;
	}
	
}
