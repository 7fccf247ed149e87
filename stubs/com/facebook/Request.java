package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's graph request: newMeRequest(Session, GraphUserCallback) is the
 * profile ("me") request and executeAsync() runs it, answering the callback on the main thread
 * with the session's profile from the device's account (see Session), or with an error when the
 * session is not open. No network.
 */
public class Request
{
	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback)
	{
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback)
	{
		return new Request(session, callback);
	}

	public final void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				GraphUser user = session.readProfile();
				callback.onCompleted(user, new Response(user == null ? "The session is not open" : null));
			}
		});
	}

	/**
	 * The profile ("me") request's callback: gets the user, or null and a response holding the
	 * error.
	 */
	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}
}
