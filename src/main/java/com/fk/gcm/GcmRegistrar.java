/*
 * Static helpers for GCM setup: checking Google Play services, reading and saving the registration
 * id, and starting registration through GcmRegisterTask. The id and the app version it was saved
 * under are kept together in one private preferences file. Because of this, getRegistrationId
 * returns an id only while the app version is unchanged.
 */
package com.fk.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fk.activities.FkHomeActivity;
import com.fk.util.FkUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmRegistrar
{
	static final String TAG = GcmRegistrar.class.getSimpleName();

	static GoogleCloudMessaging gcmInstance;

	public static boolean checkPlayServices(Activity ctxt)
	{
		boolean playServicesAvailable = true;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctxt);

		// Any result other than SUCCESS returns false. A recoverable error shows the Play services
		// dialog; any other error finishes the activity.
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			{
				GooglePlayServicesUtil.getErrorDialog(resultCode, ctxt, 9000).show();
			}
			else
			{
				Log.i(TAG, "This device is not supported.");

				ctxt.finish();
			}

			playServicesAvailable = false;
		}

		return playServicesAvailable;
	}

	public static String getRegistrationId(Context ctxt)
	{
		String regId = "";
		SharedPreferences prefs = getGcmPreferences(ctxt);

		regId = prefs.getString("registration_id", "");

		if (regId.isEmpty())
		{
			Log.i(TAG, "Registration not found.");
			regId = "";
		}
		else
		{
			// The default of Integer.MIN_VALUE makes a missing saved version count as changed.
			// Example: an id saved under version 3, with the app now at version 4, gives an empty
			// string.
			int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
			int currentVersion = FkUtils.getAppVersionCode(ctxt);

			if (registeredVersion != currentVersion)
			{
				Log.i(TAG, "App version changed.");

				regId = "";
			}
		}

		return regId;
	}

	private static SharedPreferences getGcmPreferences(Context ctxt)
	{
		return ctxt.getSharedPreferences(FkHomeActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	public static void registerInBackground(FkHomeActivity ctxt)
	{
		new GcmRegisterTask(ctxt).execute(null, null, null);
	}

	static void storeRegistrationId(Context ctxt, String regId)
	{
		final SharedPreferences prefs = getGcmPreferences(ctxt);

		int appVersion = FkUtils.getAppVersionCode(ctxt);
		Log.e(TAG, "Saving regId on app version " + appVersion);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);

		// commit writes synchronously; here it runs on the registration task's background thread.
		editor.commit();
	}
}
