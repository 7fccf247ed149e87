package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's activity lifecycle helper: onCreate(Bundle) makes sure there is
 * an active session (restored from the bundle or new), onResume() attaches the status callback to
 * it, onPause() detaches it. The stand-in's login starts no screen, so onDestroy() and
 * onActivityResult(int, int, Intent) have nothing to do.
 */
public class UiLifecycleHelper
{
	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		if (Session.getActiveSession() == null)
		{
			Session session = Session.restoreSession(activity, null, callback, savedInstanceState);
			Session.setActiveSession(session != null ? session : new Session(activity));
		}
	}

	public void onResume()
	{
		if (Session.getActiveSession() != null)
		{
			Session.getActiveSession().addCallback(callback);
		}
	}

	public void onPause()
	{
		if (Session.getActiveSession() != null)
		{
			Session.getActiveSession().removeCallback(callback);
		}
	}

	public void onDestroy()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
