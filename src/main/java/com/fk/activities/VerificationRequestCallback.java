/*
 * Handles the reply to a verification request. Success marks the number as not yet verified, flags
 * verification in progress, keeps vq_row_id and starts the activity's timer. It then sorts the
 * user by the reply message: unregistered users and early users who have not registered are
 * flagged as new, and anyone else is saved as the present user. Early users from a registered
 * reply also see a greeting. Failure hides loading, clears the in-progress flag and shows a toast.
 */
package com.fk.activities;

import android.view.View;

import com.app.fk.R;
import com.fk.rest.response.model.HandleVerification;
import com.fk.util.FkUtils;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class VerificationRequestCallback implements Callback<HandleVerification> {

    final FkVerificationActivity activity;

    VerificationRequestCallback(FkVerificationActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public void success(HandleVerification verification, Response response) {
        handleVerification(verification, response);
    }

    public void handleVerification(HandleVerification verification, Response response) {

        activity.saveVerifiedNumber(false);
        activity.verificationInProgress = true;
        activity.vqRowId = verification.vq_row_id;

                    /* starting timer to keep track of mobile verification time out */
        activity.timer.start();

        // Messages are compared, ignoring case, with the un_reg_user and reg_user string
        // resources, so the server text must match those resources.
        if (verification.message.equalsIgnoreCase(activity.getResources().getString(R.string.un_reg_user))) {
            activity.appHelper.logVerbose(FkVerificationActivity.logTag, "un-registered user");
            activity.isNewUser = true;
        } else if (verification.message.equalsIgnoreCase(activity.getResources().getString(R.string.reg_user))
                && verification.user.is_early_user == true
                && verification.user.has_registered == false) {
            activity.appHelper.logVerbose(FkVerificationActivity.logTag, "old user who hasn't registered with app");
            activity.isNewUser = true;
        } else {
            activity.appHelper.logVerbose(FkVerificationActivity.logTag, "already registered user, logging in again");

            Gson gson = new Gson();
            UserStorage.getInstance(activity).savePresentUser(gson.toJson(activity.appHelper.toFkUser(verification)));
        }

        // This check is separate from the branches above. An early user whose has_registered is
        // true is therefore both saved as the present user and shown the greeting.
        if (verification.message.equalsIgnoreCase(activity.getResources().getString(R.string.reg_user)) && verification.user.is_early_user == true) {
            // Without a name, the greeting falls back to "Hello " followed directly by the
            // early_user_msg text.
            if (verification.user.name != null)
                activity.earlyUserText.setText("Hello " + verification.user.name + activity.getResources().getString(R.string.early_user_msg));
            else
                activity.earlyUserText.setText("Hello " + activity.getResources().getString(R.string.early_user_msg));

            activity.earlyUserLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideLoading();
        activity.appHelper.logError(FkVerificationActivity.logTag, "error :: " + error);
        activity.verificationInProgress = false;

        FkUtils.showToast(activity, "Verification request failed... ");
    }
}
