package com.sponsorpay.publisher.currency;

/**
 * Stand-in for the SponsorPay SDK's virtual currency server error response: getErrorMessage() is
 * the error message.
 */
public class SPCurrencyServerErrorResponse
{
	private final String errorMessage;

	SPCurrencyServerErrorResponse(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
