/*
 * Handles the defaults reply for FkContactsService. Success sets defaultsFetched, writes the def
 * object as JSON to DefaultData and its modifiedData part to ModifiedData. It then broadcasts
 * DEFAULTS_DATA_FETCHED and calls checkNativeCallRatesReady instead of restartService. Failure
 * clears the flag, broadcasts the generic failure action and tracks an analytics event.
 */
package com.fk.services;

import com.fk.analytics.Analytics;
import com.fk.rest.response.model.HandleFetchDef;
import com.fk.util.Prefs;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DefaultsCallback implements Callback<HandleFetchDef> {

	final FkContactsService service;

	DefaultsCallback(FkContactsService service){
		this.service = service;
	}

	@Override
	public void success(final HandleFetchDef handleFetchDef, final Response response) {
		handleDefaults(handleFetchDef, response);
	}

	public void handleDefaults(final HandleFetchDef handleFetchDef, final Response response) {
		service.appHelper.logError(FkContactsService.TAG, "Fetch defaults success");
		service.serviceQueueStatus.defaultsFetched = true;
		Gson gson = new Gson();
		String json = gson.toJson(handleFetchDef.def);
		Prefs.saveString(service, "DefaultData", json);
		// def must be non-null here because this line dereferences it. This second write uses
		// saveStringValue rather than saveString.
		json = gson.toJson(handleFetchDef.def.modifiedData);
		Prefs.saveStringValue(service, "ModifiedData", json);
		service.broadcastStatus("com.fk.DEFAULTS_DATA_FETCHED");
		service.checkNativeCallRatesReady();
	}

	@Override
	public void failure(RetrofitError error) {
		service.appHelper.logError(FkContactsService.TAG, "Fetch defaults failure");
		service.serviceQueueStatus.defaultsFetched = false;
		service.broadcastStatus("com.fk.FAILED_TO_PROCESS_DATA");
		Analytics.track("Defaults fetch failed");
	}
}
