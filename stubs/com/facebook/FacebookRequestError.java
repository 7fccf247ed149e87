package com.facebook;

/**
 * Stand-in for the Facebook SDK's request error: its message, which is also its text.
 */
public final class FacebookRequestError
{
	private final String errorMessage;

	FacebookRequestError(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	@Override
	public String toString()
	{
		return errorMessage;
	}
}
