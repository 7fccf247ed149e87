/*
 * Handles the countries reply for FkContactsService. Success sets countriesFetched, keeps a
 * Gson-copied CollectCountries in serviceQueueStatus and writes the reply's def part to the
 * DefaultData preference. It then broadcasts COUNTRY_DATA_FETCHED and calls restartService.
 * Failure clears the flag, broadcasts the generic failure action and tracks an analytics event,
 * without logging or restarting.
 */
package com.fk.services;

import android.util.Log;

import com.fk.analytics.Analytics;
import com.fk.rest.response.model.CollectCountries;
import com.fk.util.Prefs;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CountriesCallback implements Callback<CollectCountries> {

	final FkContactsService service;

	CountriesCallback(FkContactsService service) {
		this.service = service;
	}

	@Override
	public void success(final CollectCountries collectedCountries, final Response response) {
		handleCountries(collectedCountries, response);
	}

	public void handleCountries(final CollectCountries collectedCountries, final Response response) {
		Log.e(FkContactsService.TAG, "Fetch countries success");
		service.serviceQueueStatus.countriesFetched = true;
		Gson gson = new Gson();
		String strCollectCountries = gson.toJson(collectedCountries);
		service.serviceQueueStatus.collectCountries = gson.fromJson(strCollectCountries, CollectCountries.class);
		// The defaults and credit callbacks also write DefaultData, so whichever reply is handled
		// last decides the stored value.
		String json = gson.toJson(collectedCountries.def);
		Prefs.saveString(service, "DefaultData", json);
		service.broadcastStatus("com.fk.COUNTRY_DATA_FETCHED");
		service.restartService(2);
	}

	@Override
	public void failure(final RetrofitError error) {
		service.serviceQueueStatus.countriesFetched = false;
		service.broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
		Analytics.track("Countries fetch failed");
	}
}
