/*
 * Handles Done on the phone field. An empty entered number, or one shorter than 5 characters, gets
 * an error and keeps focus. Otherwise the error is cleared. If the input view also holds at least
 * 5 characters, initSponsorPay runs, the entered number is stored and verification is requested.
 */
package com.fk.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VerificationPhoneEditorListener implements TextView.OnEditorActionListener {

    final FkVerificationActivity activity;

    VerificationPhoneEditorListener(FkVerificationActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed. Other actions return false and are left to the default
        // editor handling.
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
            if (TextUtils.isEmpty(activity.enteredNumber())) {
                activity.mobileInput.setError("Enter phone number");
                activity.mobileInput.requestFocus();
            } else if (activity.enteredNumber().length() < 5) {
                activity.mobileInput.setError("Enter proper phone number");
                activity.mobileInput.requestFocus();
            } else {
                activity.mobileInput.setError(null);
                activity.mobileInput.clearFocus();
                if (activity.mobileInput.length() >= 5) {
                    activity.initSponsorPay();
                    // The number is set before requestVerification is called.
                    activity.mobileNumber = activity.enteredNumber();
                    activity.requestVerification();
                }
            }
        }

        return handled;
    }
}
