/*
 * Handles the reply to adding credit for FkBackgroundService. Success loads the present user from
 * UserStorage, takes the server's user_credit as it is and saves the user back as JSON. It then
 * asks the service to update the pending earned-credit request, stores the reply's defaults under
 * DefaultData and caches the latest app version. Failure only logs, so the pending request and the
 * stored credit stay as they were.
 */
package com.fk.services;

import com.fk.data.models.FkUser;
import com.fk.rest.response.model.HandleUserCreditAddition;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CreditAdditionCallback implements Callback<HandleUserCreditAddition> {

	final FkBackgroundService service;

	CreditAdditionCallback(FkBackgroundService service) {
		this.service = service;
	}

	@Override
	public void success(final HandleUserCreditAddition handleAddUserCredit, final Response response) {
		handleAddition(handleAddUserCredit, response);
	}

	/*
	 * This method handles the success response of addition user credit API
	 */
	public void handleAddition(final HandleUserCreditAddition handleAddUserCredit, final Response response) {
		service.contentUtils.logError(FkBackgroundService.TAG, "Adding user credit success");
		final FkUser fkUser = UserStorage.getInstance(service).getPresentUser();
		// Unlike the deduction path, the server value replaces the local credit without any
		// comparison.
		fkUser.userCredits = handleAddUserCredit.user_credit;
		Gson gson = new Gson();

		// save the user info to locally
		UserStorage.getInstance(service).savePresentUser(gson.toJson(fkUser));

		service.updatePendingStatusOfEarnedCredits(service.pendingCreditRequest);

		Gson def_gson = new Gson();
		String json = def_gson.toJson(handleAddUserCredit.defaults);
		Prefs.saveString(service, "DefaultData", json);
		FkUtils.cacheLatestAppVersion(service);
	}

	@Override
	public void failure(final RetrofitError error) {
		service.contentUtils.logError(FkBackgroundService.TAG, "Adding user credit failure");
	}
}
