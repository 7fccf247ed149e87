package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's Session (sign-in). Opening answers from the device's account of Facebook's type
 * (AccountManager, type "com.facebook.auth.login"), as a signed-in device holds it: with one the
 * session opens with the asked permissions and the account's "access_token" user data (or a
 * token made for this login); with none it ends CLOSED_LOGIN_FAILED. The profile comes from the
 * account's user data "id", "name", "email", "birthday", "gender", "location". Answers come on
 * the main thread after the call returns, as a login screen's would. No network.
 */
public class Session
{
	static final String ACCOUNT_TYPE = "com.facebook.auth.login";
	private static final String SAVED_ACCOUNT = "com.facebook.Session.account";
	private static final String SAVED_TOKEN = "com.facebook.Session.token";
	private static final String SAVED_PERMISSIONS = "com.facebook.Session.permissions";

	private static Session activeSession;

	private final Context context;
	private SessionState state = SessionState.CREATED;
	private Account account;
	private String accessToken;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/** The active session, or null. */
	public static Session getActiveSession()
	{
		return activeSession;
	}

	/** Makes the session the active one. */
	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	/** Rebuilds a session saved with saveSession; null when the bundle holds none. */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle)
	{
		if (bundle == null || bundle.getString(SAVED_ACCOUNT) == null)
		{
			return null;
		}
		Session session = new Session(context);
		session.account = new Account(bundle.getString(SAVED_ACCOUNT), ACCOUNT_TYPE);
		session.accessToken = bundle.getString(SAVED_TOKEN);
		session.permissions.addAll(bundle.getStringArrayList(SAVED_PERMISSIONS));
		session.state = SessionState.OPENED;
		session.addCallback(callback);
		return session;
	}

	/** Saves an opened session into the bundle. */
	public static void saveSession(Session session, Bundle bundle)
	{
		if (session != null && session.account != null && bundle != null)
		{
			bundle.putString(SAVED_ACCOUNT, session.account.name);
			bundle.putString(SAVED_TOKEN, session.accessToken);
			bundle.putStringArrayList(SAVED_PERMISSIONS, new ArrayList<String>(session.permissions));
		}
	}

	/** Makes a new active session and, when allowLoginUI, opens it. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		Session session = new Session(activity);
		setActiveSession(session);
		if (allowLoginUI)
		{
			session.openForRead(new OpenRequest(activity).setCallback(callback));
		}
		return session;
	}

	public final boolean isOpened()
	{
		return state.isOpened();
	}

	public final boolean isClosed()
	{
		return state.isClosed();
	}

	public final SessionState getState()
	{
		return state;
	}

	/** The access token, null until opened. */
	public final String getAccessToken()
	{
		return accessToken;
	}

	/** The granted permissions. */
	public final List<String> getPermissions()
	{
		return new ArrayList<String>(permissions);
	}

	/** Opens for reading; a session that is no longer new is left as it is. */
	public final void openForRead(OpenRequest request)
	{
		if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED)
		{
			return;
		}
		addCallback(request.callback);
		permissions.clear();
		permissions.addAll(request.permissions);
		setState(SessionState.OPENING, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				finishLogin();
			}
		});
	}

	/** Asks for more read permissions; the device's account grants them. */
	public final void requestNewReadPermissions(final NewPermissionsRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				if (isOpened())
				{
					for (String permission : request.permissions)
					{
						if (!permissions.contains(permission))
						{
							permissions.add(permission);
						}
					}
					setState(SessionState.OPENED_TOKEN_UPDATED, null);
				}
			}
		});
	}

	private void finishLogin()
	{
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0)
		{
			setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("No Facebook account on this device"));
			return;
		}
		account = accounts[0];
		accessToken = accountManager.getUserData(account, "access_token");
		if (accessToken == null)
		{
			accessToken = UUID.randomUUID().toString();
		}
		setState(SessionState.OPENED, null);
	}

	private void setState(SessionState newState, Exception exception)
	{
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
		{
			callback.call(this, newState, exception);
		}
	}

	public final void addCallback(StatusCallback callback)
	{
		if (callback != null && !callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	public final void removeCallback(StatusCallback callback)
	{
		callbacks.remove(callback);
	}

	/** The signed-in user's profile from the account's user data; null unless opened. */
	GraphUser readProfile()
	{
		if (!isOpened() || account == null)
		{
			return null;
		}
		AccountManager accountManager = AccountManager.get(context);
		JSONObject profile = new JSONObject();
		try
		{
			for (String key : new String[] { "id", "name", "email", "birthday", "gender" })
			{
				profile.putOpt(key, accountManager.getUserData(account, key));
			}
			String location = accountManager.getUserData(account, "location");
			if (location != null)
			{
				profile.put("location", new JSONObject().put("name", location));
			}
		}
		catch (JSONException e)
		{
			return null;
		}
		return new GraphUser(profile);
	}

	/** Told of each state change of a session it is attached to. */
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * Stand-in for the open request: setCallback sets its callback, setPermissions its
	 * permissions, setRequestCode its request code (no login screen is started, so the code is not
	 * used).
	 */
	public static class OpenRequest
	{
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity)
		{
		}

		public final OpenRequest setCallback(StatusCallback callback)
		{
			this.callback = callback;
			return this;
		}

		public final OpenRequest setPermissions(List<String> permissions)
		{
			this.permissions = new ArrayList<String>(permissions);
			return this;
		}

		public final OpenRequest setRequestCode(int requestCode)
		{
			return this;
		}
	}

	/** Stand-in for the request for more read permissions. */
	public static class NewPermissionsRequest
	{
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions)
		{
			this.permissions = new ArrayList<String>(permissions);
		}
	}
}
