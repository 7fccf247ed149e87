/*
 * Handles the Next action on the registration name field. A blank name, or one that
 * FkUtils.isAlphabetic rejects, gets an error and keeps focus. A valid name clears its error and
 * moves focus to the email field.
 */
package com.fk.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fk.util.FkUtils;

class RegisterNameEditorListener implements TextView.OnEditorActionListener {

    final FkRegisterActivity activity;

    RegisterNameEditorListener(FkRegisterActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            handled = true;

            if (TextUtils.isEmpty(activity.nameField.getText().toString().trim())) {
                activity.nameField.setError("Enter name");
                activity.nameField.requestFocus();
            } else if (!FkUtils.isAlphabetic(activity.nameField.getText().toString().trim())) {
                activity.nameField.setError("Invalid name");
                activity.nameField.requestFocus();
            } else {
                activity.nameField.setError(null);
                activity.nameField.clearFocus();
                activity.emailField.requestFocus();
            }
        }

        return handled;
    }
}
