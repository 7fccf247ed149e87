package com.facebook;

/**
 * Stand-in for the Facebook SDK's request response: getError() is the request's error, null when
 * the request succeeded.
 */
public class Response
{
	private final FacebookRequestError error;

	Response(String errorMessage)
	{
		this.error = errorMessage == null ? null : new FacebookRequestError(errorMessage);
	}

	public final FacebookRequestError getError()
	{
		return error;
	}
}
