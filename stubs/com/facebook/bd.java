package com.facebook;

/**
 * Stand-in for the Facebook SDK's request response (called bd by the callers): a() is the
 * request's error, null when the request succeeded.
 */
public class bd
{
	private final String error;

	bd(String error)
	{
		this.error = error;
	}

	public final String a()
	{
		return error;
	}
}
