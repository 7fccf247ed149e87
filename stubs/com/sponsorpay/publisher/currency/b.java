package com.sponsorpay.publisher.currency;

/**
 * Stand-in for the SponsorPay SDK's virtual currency listener (called b by the callers): told of
 * coins earned (f) or of an error (a_2).
 */
public interface b
{
	void a(a_2 errorResponse);

	void a(f response);
}
