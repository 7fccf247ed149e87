/*
 * Handles the reply to fetching the user's credits for FkBackgroundService. The server's available
 * credits are compared with those of the stored present user. Only a difference replaces the
 * stored credit, saves the user and sends GET_UPDATED_USER_CREDIT. Whatever the comparison gives,
 * the reply's defaults are written to DefaultData and the latest app version is cached. Failure
 * only logs the error message.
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

/*
 * This class will handle fetching user credit call back.
 */
class UserCreditsCallback implements Callback<HandleUserCreditAddition> {

    final FkBackgroundService service;

    UserCreditsCallback(FkBackgroundService service) {
        this.service = service;
    }

    @Override
    public void success(final HandleUserCreditAddition fkUserResponse, final Response response) {
        handleUserCredits(fkUserResponse, response);
    }

    public void handleUserCredits(final HandleUserCreditAddition fkUserResponse, final Response response) {
        service.contentUtils.logError(FkBackgroundService.TAG, "getUserCredits success");
        final FkUser fkUser = UserStorage.getInstance(service).getPresentUser();

        // Any difference counts, higher or lower: local 5 with server 7 saves 7 and broadcasts,
        // while 5 and 5 skip both.
        if (fkUser.userCredits.available_credits != fkUserResponse.user_credit.available_credits) {
            fkUser.userCredits = fkUserResponse.user_credit;
            Gson gson = new Gson();
            // save the user info to locally
            UserStorage.getInstance(service).savePresentUser(gson.toJson(fkUser));
            service.sendLocalBroadcast("com.fk.GET_UPDATED_USER_CREDIT");
        }
        Gson def_gson = new Gson();
        String json = def_gson.toJson(fkUserResponse.defaults);
        Prefs.saveString(service, "DefaultData", json);
        FkUtils.cacheLatestAppVersion(service);
    }

    @Override
    public void failure(final RetrofitError error) {
        service.contentUtils.logError(FkBackgroundService.TAG, "getUserCredits failure : " + error.getMessage());
    }
}
