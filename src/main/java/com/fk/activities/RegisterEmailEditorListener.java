/*
 * Handles the Next action on the registration email field by checking the form in order. A blank
 * name, a blank email, or an email that FkUtils.isValidEmail rejects each sets an error on that
 * field, focuses it and stops. Only when every check passes is the email error cleared and the
 * registration submitted.
 */
package com.fk.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fk.util.FkUtils;

class RegisterEmailEditorListener implements TextView.OnEditorActionListener {

    final FkRegisterActivity activity;

    RegisterEmailEditorListener(FkRegisterActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only IME_ACTION_NEXT is consumed. Other actions return false and are left to the default
        // editor handling.
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            handled = true;

            if (TextUtils.isEmpty(activity.nameField.getText().toString().trim())) {
                activity.nameField.setError("Enter name");
                activity.nameField.requestFocus();
            } else if (TextUtils.isEmpty(activity.emailField.getText().toString().trim())) {
                activity.emailField.setError("Enter email");
                activity.emailField.requestFocus();
            } else if (!FkUtils.isValidEmail(activity.emailField.getText().toString().trim())) {
                activity.utils.logDebug("FkRegisterActivity", "invalid email");
                activity.emailField.setError("Invalid email");
                activity.emailField.requestFocus();
            } else {
                activity.emailField.setError(null);
                activity.emailField.clearFocus();
                // submitRegistration() runs only after both checks pass. A failing check puts focus on that
                // field instead.
                activity.submitRegistration();
            }
        }

        return handled;
    }
}
