package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for Google Play services' Google+ API: the signed-in person is the client's device
 * account, with the profile fields from the account's user data "id", "displayName", "gender",
 * "birthday", "currentLocation", "language", "ageRange", "imageUrl" and "url".
 */
public final class Plus
{
	public static final String API = "plus";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static final People PeopleApi = new People();
	public static final Accounts AccountApi = new Accounts();

	private Plus()
	{
	}

	public static final class People
	{
		/** The signed-in person, null while the client is not connected. */
		public Person getCurrentPerson(GoogleApiClient client)
		{
			Account account = client.getSignedInAccount();
			if (account == null)
			{
				return null;
			}
			AccountManager accountManager = AccountManager.get(client.getContext());
			Bundle fields = new Bundle();
			for (String key : new String[] { "id", "displayName", "gender", "birthday", "currentLocation",
					"language", "ageRange", "imageUrl", "url" })
			{
				fields.putString(key, accountManager.getUserData(account, key));
			}
			return new Person(fields);
		}
	}

	public static final class Accounts
	{
		/** The signed-in account's name (its e-mail address), null while not connected. */
		public String getAccountName(GoogleApiClient client)
		{
			Account account = client.getSignedInAccount();
			return account == null ? null : account.name;
		}
	}
}
