/*
 * Retrofit callback for the sign-up request that hides the activity's progress at the start of
 * both paths. On success it logs the response, shows a toast, converts the reply with toFkUser,
 * saves it as the present user in JSON form and opens setup. On failure it reads the error body as
 * a HandleSignin so that it can show the server's message.
 */
package com.fk.activities;

import com.fk.rest.response.model.HandleSignin;
import com.fk.util.FkUtils;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the sign-up reply. Success stores the user and goes to setup, and failure shows the server
 * message when one can be read.
 */
class RegisterSigninCallback implements Callback<HandleSignin> {

    final FkRegisterActivity activity;

    RegisterSigninCallback(FkRegisterActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public void success(HandleSignin signin, Response response) {
        handleSignin(signin, response);
    }

    /**
     * success delegates here, so this handling also works when called directly with a reply and a
     * response.
     */
    public void handleSignin(HandleSignin signin, Response response) {
        activity.hideProgress();
        Gson gson;

        activity.utils.logError("FkRegisterActivity", "FK login Success");
        activity.utils.logError("FkRegisterActivity", "getClass " + response.getClass());
        activity.utils.logError("FkRegisterActivity", "getBody " + response.getBody());
        activity.utils.logError("FkRegisterActivity", "getStatus " + response.getStatus());

        FkUtils.showToast(activity, "Signed up successfully!");

        activity.utils.logObject(signin);
        gson = new Gson();
        // The user is stored as JSON before navigating to setup.
        UserStorage.getInstance(activity).savePresentUser(gson.toJson(activity.utils.toFkUser(signin)));
        activity.goToSetup();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideProgress();
        HandleSignin responseObject;
        activity.utils.logError("FkRegisterActivity", "FK login Failure");

        // Any exception thrown while reading or casting the error body goes to the catch block,
        // which shows the generic toast.
        try {
            responseObject = (HandleSignin) error.getBody();
            // A null body gets the generic retry message instead of a server message.
            if (responseObject != null) {
                activity.utils.logError("FkRegisterActivity", "message : " + responseObject.message);
                FkUtils.showToast(activity, "Unable to sign up: " + responseObject.message);
            } else {

                FkUtils.showToast(activity, "Unable to sign up. Please try again.");
            }
        } catch (Exception e) {
            activity.utils.logError("FkRegisterActivity", "Exception reading response message " + e);
            FkUtils.showToast(activity, "Unable to sign up");
        }
    }
}
