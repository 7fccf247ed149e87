package com.sponsorpay.publisher.currency;

/**
 * Stand-in for the SponsorPay SDK's virtual currency server response (the SDK spells it
 * "Succesful"): getDeltaOfCoins() is the coins earned since the last check.
 */
public class SPCurrencyServerSuccesfulResponse
{
	private final double deltaOfCoins;

	SPCurrencyServerSuccesfulResponse(double deltaOfCoins)
	{
		this.deltaOfCoins = deltaOfCoins;
	}

	public double getDeltaOfCoins()
	{
		return deltaOfCoins;
	}
}
