package com.sponsorpay.publisher.currency;

/**
 * Stand-in for the SponsorPay SDK's virtual currency server listener: told of coins earned
 * (onSPCurrencyDeltaReceived) or of an error (onSPCurrencyServerError).
 */
public interface SPCurrencyServerListener
{
	void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);

	void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse response);
}
