package com.sponsorpay.publisher.currency;

/**
 * Stand-in for the SponsorPay SDK's virtual currency error response (called a_2 by the callers):
 * a() is the error message.
 */
public class a_2
{
	private final String errorMessage;

	a_2(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String a()
	{
		return errorMessage;
	}
}
