package com.sponsorpay.publisher.mbe;

import android.content.Intent;

/**
 * Stand-in for the SponsorPay SDK's video offer request listener (called c by the callers):
 * a(Intent) when offers are available (the intent plays them), b() when there are none,
 * b(String) on an error.
 */
public interface c
{
	void a(Intent offersIntent);

	void b();

	void b(String errorMessage);
}
