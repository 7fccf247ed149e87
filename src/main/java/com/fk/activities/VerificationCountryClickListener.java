package com.fk.activities;

import android.content.Intent;
import android.view.View;

class VerificationCountryClickListener implements View.OnClickListener {

    final FkVerificationActivity activity;

    VerificationCountryClickListener(FkVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result comes back to onActivityResult with the same request code.
        activity.startActivityForResult(new Intent(activity, FkCountriesActivity.class),
                activity.appHelper.codePrefix);
    }
}
