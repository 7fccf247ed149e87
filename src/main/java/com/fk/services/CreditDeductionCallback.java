/*
 * Handles the reply to a credit deduction for FkBackgroundService. The reply's message is
 * compared, ignoring case, with the billing_happened string. Any other message ends the method
 * with no log, no save and no pending-call update. On a match, the first-call flag is set and the
 * stored credit is replaced only by a lower server value. updatePendingStatusOfOutgoingCalls is
 * then told, through its boolean, whether that replacement happened. Failure only logs.
 */
package com.fk.services;

import com.app.fk.R;
import com.fk.data.models.FkUser;
import com.fk.rest.response.model.HandleUserCreditDeduction;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CreditDeductionCallback implements Callback<HandleUserCreditDeduction> {

    final FkBackgroundService service;

    CreditDeductionCallback(FkBackgroundService service) {
        this.service = service;
    }

    @Override
    public void success(final HandleUserCreditDeduction handleDeductUserCredit, final Response response) {
        handleDeduction(handleDeductUserCredit, response);
    }

    /*
     * This method handles the success response of deduction user credit API
     */
    public void handleDeduction(final HandleUserCreditDeduction handleDeductUserCredit, final Response response) {
        if (handleDeductUserCredit.message.equalsIgnoreCase(service.getResources().getString(R.string.billing_happened))) {
            service.contentUtils.logError(FkBackgroundService.TAG, "Deducting user credit success");

            // The flag is written just once, because later deductions find it already set.
            if (!Prefs.hasMadeFirstCall(service))
                Prefs.saveBoolean(service, "HasMadeFirstCall", true);
            final FkUser fkUser = UserStorage.getInstance(service).getPresentUser();
            // Store the server's credit only when it is lower than the local one
            if (handleDeductUserCredit.user_credit.available_credits < fkUser.userCredits.available_credits) {
                // Example: local 10.0 with server 8.5 saves 8.5 and passes true, while an equal or
                // higher server value keeps the local credit and passes false.
                fkUser.userCredits = handleDeductUserCredit.user_credit;
                Gson gson = new Gson();
                UserStorage.getInstance(service).savePresentUser(gson.toJson(fkUser));
                service.updatePendingStatusOfOutgoingCalls(handleDeductUserCredit, true);
            } else {
                service.updatePendingStatusOfOutgoingCalls(handleDeductUserCredit,false);
            }
        }
    }

    @Override
    public void failure(final RetrofitError error) {
        service.contentUtils.logError(FkBackgroundService.TAG, "Deducting user credit failure");
    }
}
