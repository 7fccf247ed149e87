package com.fk.fragments;

import android.content.Context;
import android.content.Intent;

import com.app.pokktsdk.ManagerCallback;
import com.fk.analytics.Analytics;
import com.fk.services.FkBackgroundService;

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
		context.startService(new Intent(Intent.ACTION_SYNC, null, context, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 10));
	}

	@Override
	public void onStateChanged(Context context, boolean offersAvailable)
	{
		Analytics.trackEvent(offersAvailable ? "Pokkt offers available" : "No pokkt offers available");
	}
}
