/*
 * Drives Google+ sign-in through a GoogleApiClient and copies the signed-in profile into an
 * ApiSignin. The call order is getInstance, then buildClient with the registering activity, then
 * connect; that activity is registered for the client's callbacks. login marks a login as pending
 * and tries to resolve a stored failure. onConnectionFailed stores new failures and resolves them
 * while a login is pending. onActivityResult ends a resolution and reconnects, and loadProfile
 * clears the pending flag and fills apiSignin.
 */
package com.fk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.app.fk.R;
import com.fk.activities.FkRegisterActivity;
import com.fk.rest.request.model.ApiSignin;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

	public class GooglePlusLogin
	{
		private static final String TAG = "GooglePlusLogin";

		private GoogleApiClient googleApiClient;

		/**
		 * True while a resolution started with request code 0 is running; while it is true, new
		 * failures are not stored.
		 */
		private boolean		resolvingError;
		/**
		 * Set by login so that later connection failures are resolved; cleared by loadProfile or
		 * by a resolution that did not succeed.
		 */
		private boolean		loginPending;
		private static GooglePlusLogin instance					= null;
		private Context context									= null;
		private ApiSignin apiSignin ;
		private ConnectionResult connectionResult;

		public GooglePlusLogin(ApiSignin apiSignin){
			this.apiSignin = apiSignin ;
		}
		/**
		 * The first ApiSignin passed in is kept; later calls return the same instance and ignore
		 * their argument.
		 */
		public static GooglePlusLogin getInstance(ApiSignin apiSignin)
		{
			if (instance == null)
			{
				instance = new GooglePlusLogin(apiSignin);
			}

			return instance;
		}

		public void buildClient(FkRegisterActivity ctxt)
		{
			// The activity is kept as the context because resolveSignInError casts it to Activity
			// and loadProfile reads its resources.
			context = ctxt;
			googleApiClient = new GoogleApiClient.Builder(ctxt)
					.addConnectionCallbacks(ctxt)
					.addOnConnectionFailedListener(ctxt)
					.addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN)
					.build();
		}

		public void connect()
		{
			googleApiClient.connect();
		}

		public void disconnect()
		{
			if (googleApiClient.isConnected())
			{
				googleApiClient.disconnect();
			}
		}

		public void login()
		{
			Log.e(TAG, "in login");
			// If a connection is already in progress, this call does nothing and does not set the
			// pending flag.
			if (!googleApiClient.isConnecting())
			{
				loginPending = true;
				resolveSignInError();
			}
		}

		public void onConnectionFailed(ConnectionResult result)
		{
			Log.e(TAG, "onConnectionFailed");

			if (!resolvingError)
			{
				connectionResult = result;

				if (loginPending)
				{
					resolveSignInError();
				}
			}
		}

		/**
		 * resolvingError stays true until onActivityResult with request code 0. If no failure with a
		 * resolution has been stored, the client connects afresh.
		 */
		private void resolveSignInError()
		{
			Log.e(TAG, "resolveSignInError");
			try {
				if (connectionResult != null && connectionResult.hasResolution())
				{
					try
					{
						resolvingError = true;
						// Request code 0 must match the check in onActivityResult, which is what
						// clears resolvingError.
						connectionResult.startResolutionForResult((Activity) context, 0);
					}
					catch (IntentSender.SendIntentException ex)
					{
						resolvingError = false;
						googleApiClient.connect();
					}
				}
				else
				{
					// Nothing to resolve: connecting afresh answers through onConnected or
					// onConnectionFailed.
					disconnect();
					googleApiClient.connect();
				}
			} catch (Exception e)
			{

			}
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			if (requestCode == 0)
			{
				// Any result other than RESULT_OK cancels the pending login, but the client still
				// reconnects below.
				if (resultCode != Activity.RESULT_OK)
				{
					loginPending = false;
				}

				resolvingError = false;

				if (!googleApiClient.isConnecting())
				{
					googleApiClient.connect();
				}
			}
		}

		public void onConnectionSuspended()
		{
			Log.e(TAG, "onConnectionSuspended");
			googleApiClient.connect();
		}

		public void loadProfile()
		{
			loginPending = false;

			try
			{
				if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null)
				{
					Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);

					// The profile is personal data, so only a debuggable build logs it.
					if (FkUtils.isDebuggable(context))
					{
						Log.e(TAG, "name = " + currentPerson.getDisplayName());
						Log.e(TAG, "gender = " + currentPerson.getGender());
						Log.e(TAG, "dob = " + currentPerson.getBirthday());
						Log.e(TAG, "email = " + Plus.AccountApi.getAccountName(googleApiClient));

						Log.e(TAG, "location = " + currentPerson.getCurrentLocation());
						Log.e(TAG, "language = " + currentPerson.getLanguage());
						Log.e(TAG, "age range = " + currentPerson.getAgeRange());
						Log.e(TAG, "pic url = " + currentPerson.getImage().getUrl());
						Log.e(TAG, "profile url = " + currentPerson.getUrl());
					}

					// User and UserProfile must already exist in apiSignin. An exception here is
					// caught and only printed, which leaves the fields set before it filled.
					apiSignin.User.name = currentPerson.getDisplayName();
					apiSignin.User.email = Plus.AccountApi.getAccountName(googleApiClient);
					apiSignin.UserProfile.dob = currentPerson.getBirthday();
					// Gender 0 maps to the male string; any other value maps to female.
					if(currentPerson.getGender() == 0)
						apiSignin.UserProfile.gender = context.getResources().getString(R.string.male);
					else
						apiSignin.UserProfile.gender = context.getResources().getString(R.string.female);

					apiSignin.User.google_id = currentPerson.getId();
					apiSignin.UserProfile.language = currentPerson.getLanguage();
					apiSignin.User.pic_url = currentPerson.getImage().getUrl();
				}
				else
				{
					Log.e(TAG, "Person information is null");
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		public ApiSignin getApiSignin() {
			return apiSignin;
		}
	}
