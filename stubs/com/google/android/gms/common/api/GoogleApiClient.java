package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' API client, used for sign-in: connect() signs in with the
 * device's Google account (AccountManager, type "com.google") and calls onConnected; with no such
 * account the connection fails with SIGN_IN_REQUIRED and no resolution. Answers come on the main
 * thread after connect() returns. getContext() and getSignedInAccount() let Plus read the
 * signed-in account.
 */
public class GoogleApiClient
{
	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private Account account;
	private boolean connecting;

	GoogleApiClient(Builder builder)
	{
		context = builder.context;
		connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
		failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
	}

	public void connect()
	{
		if (connecting || account != null)
		{
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				finishConnect();
			}
		});
	}

	private void finishConnect()
	{
		if (!connecting)
		{
			return;
		}
		connecting = false;
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length == 0)
		{
			ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
			for (OnConnectionFailedListener listener : failedListeners)
			{
				listener.onConnectionFailed(result);
			}
			return;
		}
		account = accounts[0];
		for (ConnectionCallbacks callbacks : connectionCallbacks)
		{
			callbacks.onConnected(null);
		}
	}

	public void disconnect()
	{
		connecting = false;
		account = null;
	}

	public boolean isConnected()
	{
		return account != null;
	}

	public boolean isConnecting()
	{
		return connecting;
	}

	public Context getContext()
	{
		return context;
	}

	/** The signed-in account, null while not connected. */
	public Account getSignedInAccount()
	{
		return account;
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	/** Builds a client; the APIs and scopes asked for are all granted with the sign-in. */
	public static class Builder
	{
		final Context context;
		final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			failedListeners.add(listener);
			return this;
		}

		public Builder addApi(String api)
		{
			return this;
		}

		public Builder addScope(String scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
