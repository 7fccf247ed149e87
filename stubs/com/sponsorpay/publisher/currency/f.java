package com.sponsorpay.publisher.currency;

/**
 * Stand-in for the SponsorPay SDK's virtual currency response (called f by the callers): a() is
 * the coins earned since the last check.
 */
public class f
{
	private final double deltaOfCoins;

	f(double deltaOfCoins)
	{
		this.deltaOfCoins = deltaOfCoins;
	}

	public double a()
	{
		return deltaOfCoins;
	}
}
