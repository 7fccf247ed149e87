/*
 * Handles the Done action of the buy-credits amount field. A blank amount shows an error and keeps
 * focus on the field. Otherwise the error is cleared and the trimmed text is parsed into the
 * activity's amount fields.
 */
package com.fk.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BuyCreditsEditorListener implements TextView.OnEditorActionListener {

    final FkBuyCreditsActivity activity;

    BuyCreditsEditorListener(FkBuyCreditsActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only IME_ACTION_DONE is consumed. Other actions return false, so the default editor
        // handling still runs for them.
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
            // The text is trimmed before the check, so input made only of spaces counts as empty.
            if (TextUtils.isEmpty(activity.amountField.getText().toString().trim())) {
                activity.amountField.setError("Enter credit amount");
                activity.amountField.requestFocus();
            } else {
                activity.amountField.setError(null);
                activity.amountField.clearFocus();
                // Both fields get the same parsed value, so "100 " gives 100.0. creditAmount is
                // what the payment success dialog later shows. Text that is not a number gets the
                // field's error instead.
                try {
                    activity.selectedAmount = Double.parseDouble(activity.amountField.getText().toString().trim());
                    activity.creditAmount = Double.parseDouble(activity.amountField.getText().toString().trim());
                } catch (NumberFormatException notANumber) {
                    activity.amountField.setError("Enter a valid amount");
                }
            }
        }

        return handled;
    }
}
