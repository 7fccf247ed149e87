package com.fk.fragments;

import android.content.Context;

import com.app.pokktsdk.ManagerCallback;
import com.fk.BaseActivity;
import com.fk.analytics.Analytics;

/**
 * The SDK's offer-wall callback, named by the manifest meta-data implementation_class and made by
 * the SDK with its no-arg constructor.
 */
public class PokktOfferWallListener implements ManagerCallback
{
	@Override
	public void onStateChanged(Context context)
	{
		// The wall closed: credits earned on it are synced, as after the other offer walls.
		BaseActivity.syncUserCredits(context);
	}

	@Override
	public void onStateChanged(Context context, boolean offersAvailable)
	{
		Analytics.trackEvent(offersAvailable ? "Pokkt offers available" : "No pokkt offers available");
	}
}
