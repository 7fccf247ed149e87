/*
 * Callback for loading a test user. Success shows a toast, saves the user as the present user in
 * JSON form, opens the setup activity and finishes the verification screen. Failure only shows a
 * toast asking to try again.
 */
package com.fk.activities;

import android.content.Intent;

import com.fk.data.models.FkUser;
import com.fk.util.FkUtils;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class VerificationTestDataCallback implements Callback<FkUser> {

    final FkVerificationActivity activity;

    VerificationTestDataCallback(FkVerificationActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public void success(FkUser user, Response response) {
        handleUserLoaded(user, response);
    }

    public void handleUserLoaded(FkUser user, Response response) {
        FkUtils.showToast(activity.getApplicationContext(), "Test data loaded");

        Gson gson = new Gson();

        UserStorage.getInstance(activity).savePresentUser(gson.toJson(user));
        activity.startActivity(new Intent(activity, FkSetupAppActivity.class));
        // finish() removes the verification screen, so pressing Back from setup does not return to
        // it.
        activity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        FkUtils.showToast(activity.getApplicationContext(), "Test data load failed. Try again.");
    }
}
