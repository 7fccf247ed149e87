package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability helper: the services are always available
 * (SUCCESS). getErrorDialog builds a plain dialog naming the error.
 */
public class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	/** True for the codes the user fixes by installing, updating or enabling the services. */
	public static boolean isUserRecoverableError(int errorCode)
	{
		return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		String message = errorCode == ConnectionResult.SIGN_IN_REQUIRED
				? "Add a Google account to this device to sign in."
				: "Google Play services error " + errorCode;
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
