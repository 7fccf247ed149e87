/*
 * Handles the reply to posting non-native contacts for FkContactsService. Success sets
 * nonNativePosted and clears nonNativePostModified only while FkUtils.permissionGranted is true.
 * It then stores a Gson round-tripped HandleNonNativeCallRates as nonNativeContactsData, logs the
 * NonNativeNumbers size, broadcasts NON_NATIVE_CONTACTS_POSTED and calls restartService. Failure
 * clears nonNativePosted, broadcasts the generic failure action and tracks an analytics event.
 */
package com.fk.services;

import android.util.Log;

import com.fk.analytics.Analytics;
import com.fk.util.FkUtils;
import com.fk.rest.response.model.HandleNonNativeCallRates;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NonNativeCallRatesCallback implements Callback<HandleNonNativeCallRates> {

	final FkContactsService service;

	NonNativeCallRatesCallback(FkContactsService service){
		this.service = service;
	}

	@Override
	public void success(final HandleNonNativeCallRates handleNonNativeCallRates, final Response response) {
		handleNonNativeCallRates(handleNonNativeCallRates, response);
	}

	public void handleNonNativeCallRates(final HandleNonNativeCallRates handleNonNativeCallRates, final Response response) {
		service.appHelper.logError(FkContactsService.TAG, "Post non native contacts success");
		service.serviceQueueStatus.nonNativePosted = true;
		// Without the permission, the modified flag keeps its previous value even after a
		// successful post.
		if (FkUtils.permissionGranted)
			service.serviceQueueStatus.nonNativePostModified = false;
		Gson gson = new Gson();
		String strNonNativeCallRates = gson.toJson(handleNonNativeCallRates);
		// The JSON round trip stores a separate copy rather than the instance Retrofit delivered.
		service.serviceQueueStatus.nonNativeContactsData = gson.fromJson(strNonNativeCallRates, HandleNonNativeCallRates.class);
		// A response without a NonNativeNumbers list reads as an empty list, so it counts 0 here.
		Log.e(FkContactsService.TAG, "serviceQueueStatus.handleNonNativeCallRates.NonNativeNumbers.size() : " + service.serviceQueueStatus.nonNativeContactsData.NonNativeNumbers.size());
		service.broadcastStatus("com.fk.NON_NATIVE_CONTACTS_POSTED");
		// Only the success path calls restartService, while failure stops after the broadcast and
		// the analytics event.
		service.restartService(11);
	}

	@Override
	public void failure(final RetrofitError error) {
		service.appHelper.logError(FkContactsService.TAG, "post non native contacts failure");
		// A failure leaves nonNativePostModified unchanged.
		service.serviceQueueStatus.nonNativePosted = false;
		service.broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
		Analytics.track("Non Native contacts post failed");
	}
}
