/*
 * Stand-in for the Facebook SDK's Facebook session (its sign-in and Graph calls need Facebook's
 * servers, which can't be had here; see README.md).
 * - authorize: a session whose token is set and not expired completes at once. Otherwise a plain
 *   sign-in dialog asks; OK gives a new token and expiry and reports onComplete, Cancel onCancel.
 * - request stands in for the Graph server: it logs what would be sent and returns a JSON text
 *   with a new id.
 * - extendAccessTokenIfNeeded returns false, as with no Facebook app on the device.
 */
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Facebook {
	private static final String TAG = "Facebook";
	private static final long TOKEN_LIFETIME_MSEC = 60L * 24 * 60 * 60 * 1000;

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	private boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		if (isSessionValid()) {
			listener.onComplete(new Bundle());
			return;
		}
		new AlertDialog.Builder(activity)
			.setTitle("Facebook")
			.setMessage("Sign in to app " + mAppId + "?")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mAccessToken = UUID.randomUUID().toString();
					mAccessExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MSEC;
					Bundle values = new Bundle();
					values.putString("access_token", mAccessToken);
					listener.onComplete(values);
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancel();
				}
			})
			.show();
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean extendAccessTokenIfNeeded(Context context, Object serviceListener) {
		return false;
	}

	public String request(String graphPath, Bundle params, String httpMethod) {
		Log.i(TAG, httpMethod + " " + graphPath + " message=" + params.getString("message"));
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value instanceof byte[]) {
				Log.i(TAG, "attachment " + key + " " + ((byte[]) value).length + " bytes");
			}
		}
		return "{\"id\":\"" + UUID.randomUUID() + "\"}";
	}
}
