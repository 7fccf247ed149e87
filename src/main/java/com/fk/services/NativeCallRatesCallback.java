/*
 * Handles the native call rates reply for FkContactsService, following the same steps as the live
 * call rates callback. Success sets nativeRatesFetched, stores a Gson round-tripped
 * HandleNativeCallRates in serviceQueueStatus, logs the NativeCallRates size, broadcasts
 * NATIVE_CALL_RATES_FETCHED and calls restartService. Failure clears the flag, broadcasts the
 * generic failure action and tracks an analytics event, but does not restart.
 */
package com.fk.services;

import android.util.Log;

import com.fk.analytics.Analytics;
import com.fk.rest.response.model.HandleNativeCallRates;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NativeCallRatesCallback implements Callback<HandleNativeCallRates> {

	final FkContactsService service;

	NativeCallRatesCallback(FkContactsService service){
		this.service = service;
	}

	@Override
	public void success(final HandleNativeCallRates collectNativeCallRates, final Response response) {
		handleNativeCallRates(collectNativeCallRates, response);
	}

	public void handleNativeCallRates(final HandleNativeCallRates collectNativeCallRates, final Response response) {
		service.appHelper.logError(FkContactsService.TAG, "Fetch native call rates success");
		service.serviceQueueStatus.nativeRatesFetched = true;
		Gson gson = new Gson();
		String strCollectCallRates = gson.toJson(collectNativeCallRates);
		// The round trip gives serviceQueueStatus an object separate from the one Retrofit
		// delivered.
		service.serviceQueueStatus.handleNativeCallRates = gson.fromJson(strCollectCallRates, HandleNativeCallRates.class);
		// A response without a NativeCallRates list reads as an empty list, so it counts 0 here.
		Log.e(FkContactsService.TAG, "serviceQueueStatus.handleNativeCallRates.NativeCallRates.size() : " + service.serviceQueueStatus.handleNativeCallRates.NativeCallRates.size());
		service.broadcastStatus("com.fk.NATIVE_CALL_RATES_FETCHED");
		service.restartService(7);
	}

	@Override
	public void failure(RetrofitError error) {
		service.appHelper.logError(FkContactsService.TAG, "Fetch native call rates sfailure");
		service.serviceQueueStatus.nativeRatesFetched = false;
		service.broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
		Analytics.track("Native call rates fetch failed");
	}
}
