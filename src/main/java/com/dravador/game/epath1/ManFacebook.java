/*
 * Posts a message to the user's photos through the Facebook Android SDK, adding an image when a
 * file exists at the given path. post stores its arguments in static fields, restores a saved
 * token and expiry from Preferences, then starts authorization. The listener's onComplete saves
 * the new token and expiry, then builds and sends the request from those fields. The activity must
 * forward its results to onActivityResult so the SDK can finish authorizing. getBytesFromFile
 * reads the image into memory.
 */
package com.dravador.game.epath1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.dravador.common.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ManFacebook {
	private static String sMsg;
	private static String sAccessToken;
	private static String sFName;
	private static long sAccessExpires;
	private static Activity sActivity;
	private static Facebook sFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	public static void extendAccessTokenIfNeeded(Context ctx) {
		sFacebook.extendAccessTokenIfNeeded(ctx, null);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		sFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	public static void post(Activity act, String msg, String fname) {
		sActivity = act;
		sMsg = msg;
		sFName = fname;
		// A missing token reads as null and a missing expiry as 0, and those values are not set on
		// the SDK object.
		sAccessToken = Preferences.getString(sActivity, "sAccessToken", null);
		sAccessExpires = Preferences.getLong(sActivity, "sAccessExpires", 0);
		
		if (sAccessToken != null)
			sFacebook.setAccessToken(sAccessToken);
		if (sAccessExpires != 0)
			sFacebook.setAccessExpires(sAccessExpires);
		sFacebook.authorize(sActivity, new String[]{"publish_stream"}, new Facebook.DialogListener() {
			public void onCancel() {
			}
			public void onComplete(Bundle values) {
				Preferences.setString(sActivity, "sAccessToken", sFacebook.getAccessToken());
				Preferences.setLong(sActivity, "sAccessExpires", sFacebook.getAccessExpires());
				try {
					Bundle params = new Bundle();
					params.putString("message", sMsg);
					File file = new File(sFName);
					if (file.exists()) {
						byte[] ba = getBytesFromFile(new File(sFName));
						// The bytes are keyed by the file's base name; for example, a path of
						// dir/shot.png gives the key shot.png.
						params.putByteArray(file.getName(), ba);
					}
					sFacebook.request("me/photos", params, "POST");
				} catch (Throwable t) {
					// Request failures are only printed, so the caller gets no result.
					t.printStackTrace();
				}					
			}
			public void onError(DialogError e) {
			}
			public void onFacebookError(FacebookError e) {
			}
		});
	}
	
	public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file.getPath());

        // Get the size of the file
        long length = file.length();

        // Files longer than Integer.MAX_VALUE bytes return null instead of throwing.
        if (length > Integer.MAX_VALUE) {
            // File is too large
        	return null;
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int)length];

        // Initialize bytes
        for (int i=0 ; i< length ; i++) {
        	bytes[i] = 0;
        } 
        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for, so the loop moves offset forward until the
        // array is full or read returns -1 at end of stream.
        while (offset < bytes.length
               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // If the file is shorter than length() reported, offset stops short and this throws.
            throw new IOException("Could not completely read file "+file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }	
	
}
