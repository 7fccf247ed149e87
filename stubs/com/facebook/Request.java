package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's graph request: a(Session, ar) is the profile ("me") request and
 * h() runs it, answering the callback on the main thread with the session's profile from the
 * device's account (see Session), or with an error when the session is not open. No network.
 */
public class Request
{
	private final Session session;
	private final ar callback;

	private Request(Session session, ar callback)
	{
		this.session = session;
		this.callback = callback;
	}

	public static Request a(Session session, ar callback)
	{
		return new Request(session, callback);
	}

	public final void h()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				GraphUser user = session.readProfile();
				callback.a(user, new bd(user == null ? "The session is not open" : null));
			}
		});
	}
}
