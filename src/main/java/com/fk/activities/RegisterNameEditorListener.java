package com.fk.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fk.util.FkUtils;

/**
 * On Next from the name field, validates the name and moves focus to email only if it passes.
 */
class RegisterNameEditorListener implements TextView.OnEditorActionListener {

    final FkRegisterActivity activity;

    RegisterNameEditorListener(FkRegisterActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;

        // Only IME_ACTION_NEXT is handled. Other actions return false so default handling applies.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            handled = true;

            if (TextUtils.isEmpty(activity.nameInput.getText().toString().trim())) {
                activity.nameInput.setError("Enter name");
                activity.nameInput.requestFocus();
            } else if (!FkUtils.isAlphabetic(activity.nameInput.getText().toString().trim())) {
                activity.nameInput.setError("Invalid name");
                activity.nameInput.requestFocus();
            } else {
                activity.nameInput.setError(null);
                activity.nameInput.clearFocus();
                activity.emailInput.requestFocus();
            }
        }

        return handled;
    }
}
