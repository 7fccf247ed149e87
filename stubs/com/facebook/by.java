package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's activity lifecycle helper (called by by the callers):
 * a(Bundle) on create makes sure there is an active session (restored from the bundle or new),
 * a() on resume attaches the status callback to it, b() on pause detaches it. The stand-in's
 * login starts no screen, so c() on destroy and a(int, int, Intent) on a result have nothing to
 * do.
 */
public class by
{
	private final Activity activity;
	private final bp callback;

	public by(Activity activity, bp callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	public void a(Bundle savedInstanceState)
	{
		if (Session.j() == null)
		{
			Session session = Session.a(activity, null, callback, savedInstanceState);
			Session.a(session != null ? session : new Session(activity));
		}
	}

	public void a()
	{
		if (Session.j() != null)
		{
			Session.j().addCallback(callback);
		}
	}

	public void b()
	{
		if (Session.j() != null)
		{
			Session.j().removeCallback(callback);
		}
	}

	public void c()
	{
	}

	public void a(int requestCode, int resultCode, Intent data)
	{
	}
}
