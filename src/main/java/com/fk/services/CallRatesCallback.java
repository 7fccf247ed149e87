/*
 * Handles the server reply for live call rates on behalf of FkContactsService. On success it sets
 * callRatesFetched, stores a Gson round-tripped copy of the response in the service's shared
 * serviceQueueStatus, logs the list size, broadcasts LIVE_CALL_RATES_DATA_FETCHED and then calls
 * restartService. On failure it clears the flag, broadcasts the generic failure action and records
 * an analytics event, and it does not restart the service.
 */
package com.fk.services;

import android.util.Log;

import com.fk.analytics.Analytics;
import com.fk.rest.response.model.CollectLiveCallRates;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CallRatesCallback implements Callback<CollectLiveCallRates> {

	final FkContactsService service;

	CallRatesCallback(FkContactsService service) {
		this.service = service;
	}

	@Override
	public void success(final CollectLiveCallRates collectLiveCallRates, final Response response) {
		handleCallRates(collectLiveCallRates, response);
	}

	public void handleCallRates(final CollectLiveCallRates collectLiveCallRates, final Response response) {
		service.appHelper.logError(FkContactsService.TAG, "Fetch call rates success");
		service.serviceQueueStatus.callRatesFetched = true;
		Gson gson = new Gson();
		String strCollectCallRates = gson.toJson(collectLiveCallRates);
		// Serializing and then parsing back gives serviceQueueStatus its own object, separate from
		// the instance Retrofit passed in.
		service.serviceQueueStatus.collectLiveCallRates = gson.fromJson(strCollectCallRates, CollectLiveCallRates.class);
		// A response without a liveCallRates list reads as an empty list, so it counts 0 here.
		Log.e(FkContactsService.TAG, "serviceQueueStatus.collectCallRates.callRatesList.size() : " + service.serviceQueueStatus.collectLiveCallRates.liveCallRates.size());
		service.broadcastStatus("com.fk.LIVE_CALL_RATES_DATA_FETCHED");
		service.restartService(4);
	}

	@Override
	public void failure(final RetrofitError error) {
		service.appHelper.logError(FkContactsService.TAG, "Fetch call rates failure");
		service.serviceQueueStatus.callRatesFetched = false;
		service.broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
		Analytics.track("Live call rate fetch failed");
	}
}
