package com.sponsorpay;

import android.app.Activity;

import java.util.UUID;

/**
 * Stand-in for the SponsorPay SDK's session start (ads): start() opens the session for the app's
 * user, or for an anonymous id while there is no user yet, and returns the session's user id. The
 * offer wall and video stand-ins (SponsorPayPublisher) have no offers, so nothing else reads it.
 */
public class SponsorPay
{
	private static String sessionUserId;

	public static synchronized String start(String userId, Activity activity)
	{
		if (userId != null)
		{
			sessionUserId = userId;
		}
		else if (sessionUserId == null)
		{
			sessionUserId = UUID.randomUUID().toString();
		}
		return sessionUserId;
	}
}
