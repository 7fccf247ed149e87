/*
 * Handles taps in the home screen's popup list. The popup is hidden first, then the tapped
 * position picks what to open. Positions 0 to 4 start the rates, buy credits, piggy bank, settings
 * and help activities. Position 5 sends a plain-text share intent.
 */
package com.fk.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.fk.R;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

    final FkHomeActivity activity;

    HomeItemClickListener(FkHomeActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupHelper.hide();
        // Cases match items by index, so the list's item order must match these cases. A position
        // above 5 only hides the popup.
        switch (position) {
            case 0:
                activity.appHelper.logAtLevel(1, FkHomeActivity.logTag, "Rates selected");
                activity.startActivity(new Intent(activity, FkCallRatesActivity.class));
                break;
            case 1:
                activity.appHelper.logAtLevel(1, FkHomeActivity.logTag, "Buy credits selected");
                activity.startActivity(new Intent(activity, FkBuyCreditsActivity.class));
                break;
            case 2:
                activity.appHelper.logAtLevel(1, FkHomeActivity.logTag, "Piggy Bank selected");
                activity.startActivity(new Intent(activity, FkPiggyBankActivity.class));
                break;
            case 3:
                activity.appHelper.logAtLevel(1, FkHomeActivity.logTag, "Settings selected");
                activity.startActivity(new Intent(activity, FkSettingsActivity.class));
                break;
            case 4:
                activity.appHelper.logAtLevel(1, FkHomeActivity.logTag, "Help selected");
                activity.startActivity(new Intent(activity, FkHelpActivity.class));
                break;
            case 5:
                activity.appHelper.logAtLevel(1, FkHomeActivity.logTag, "Share app selected");
                // An ACTION_SEND intent of type text/plain offers the share_app string to any app
                // that accepts shared text.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_app));
                share.setType("text/plain");
                activity.startActivity(share);
                break;
        }
    }
}
