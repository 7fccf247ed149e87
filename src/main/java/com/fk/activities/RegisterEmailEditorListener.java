package com.fk.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fk.util.FkUtils;

/**
 * On Next from the email field, checks the name and then the email, and registers only when both
 * pass.
 */
class RegisterEmailEditorListener implements TextView.OnEditorActionListener {

    final FkRegisterActivity activity;

    RegisterEmailEditorListener(FkRegisterActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            handled = true;

            // The name is checked again here, so registration cannot start with an empty name even
            // if the name field was skipped.
            if (TextUtils.isEmpty(activity.nameInput.getText().toString().trim())) {
                activity.nameInput.setError("Enter name");
                activity.nameInput.requestFocus();
            } else if (TextUtils.isEmpty(activity.emailInput.getText().toString().trim())) {
                activity.emailInput.setError("Enter email");
                activity.emailInput.requestFocus();
            } else if (!FkUtils.isValidEmail(activity.emailInput.getText().toString().trim())) {
                activity.appHelper.logDebug("FkRegisterActivity", "invalid email");
                activity.emailInput.setError("Invalid email");
                activity.emailInput.requestFocus();
            } else {
                activity.emailInput.setError(null);
                activity.emailInput.clearFocus();
                // register() runs only after both checks pass. A failing check puts focus on that
                // field instead.
                activity.register();
            }
        }

        return handled;
    }
}
