/*
 * Handles the reply to updating the GCM registration id for FkBackgroundService. Success replaces
 * the stored present user's user field with the one returned and saves the user as JSON through
 * UserStorage. Only after the save does it send the GCM_REGISTRATION_ID_UPDATED local broadcast.
 * Failure logs the error message and leaves the stored user unchanged.
 */
package com.fk.services;

import com.fk.data.models.FkUser;
import com.fk.rest.response.model.HandleGCMRegId;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class GcmRegIdCallback implements Callback<HandleGCMRegId> {

    final FkBackgroundService service;

    GcmRegIdCallback(FkBackgroundService service){
        this.service = service;
    }

    @Override
    public void success(final HandleGCMRegId addGCMRegId, final Response response) {
        handleGcmRegId(addGCMRegId, response);
    }

    public void handleGcmRegId(final HandleGCMRegId addGCMRegId, final Response response) {
        service.contentUtils.logError(FkBackgroundService.TAG, "updateGCMRegId success");
        final FkUser fkUser = UserStorage.getInstance(service).getPresentUser();
        // Only the user field is swapped, and the other fields of the stored FkUser are kept.
        fkUser.user = addGCMRegId.user;
        Gson gson = new Gson();
        UserStorage.getInstance(service).savePresentUser(gson.toJson(fkUser));
        service.sendLocalBroadcast("com.fk.GCM_REGISTRATION_ID_UPDATED");
    }

    @Override
    public void failure(final RetrofitError error) {
        service.contentUtils.logError(FkBackgroundService.TAG, "updateGCMRegId failure : " + error.getMessage());
    }
}
