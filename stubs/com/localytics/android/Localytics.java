package com.localytics.android;

/**
 * Stand-in for the Localytics analytics SDK: setCustomerId names the customer that later
 * analytics belong to. Nothing is sent.
 */
public final class Localytics
{
	private static String customerId;

	public static synchronized void setCustomerId(String id)
	{
		customerId = id;
	}
}
