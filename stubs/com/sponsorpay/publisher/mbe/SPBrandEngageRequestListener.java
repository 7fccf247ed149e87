package com.sponsorpay.publisher.mbe;

import android.content.Intent;

/**
 * Stand-in for the SponsorPay SDK's video offer (Mobile Brand Engagement) request listener:
 * onSPBrandEngageOffersAvailable when offers are available (the intent plays them),
 * onSPBrandEngageOffersNotAvailable when there are none, onSPBrandEngageError on an error.
 */
public interface SPBrandEngageRequestListener
{
	void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity);

	void onSPBrandEngageOffersNotAvailable();

	void onSPBrandEngageError(String errorMessage);
}
