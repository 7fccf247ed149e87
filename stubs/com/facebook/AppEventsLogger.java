package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app events logger: activateApp(Context) marks the app active,
 * deactivateApp(Context) inactive. The events are only logged on the device; nothing is sent.
 */
public class AppEventsLogger
{
	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context)
	{
		Log.d(TAG, "app activated: " + context.getPackageName());
	}

	public static void deactivateApp(Context context)
	{
		Log.d(TAG, "app deactivated: " + context.getPackageName());
	}
}
