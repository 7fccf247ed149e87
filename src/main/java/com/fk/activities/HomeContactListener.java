package com.fk.activities;

import android.content.Intent;

import com.fk.analytics.Analytics;
import com.fk.contacts.model.ContactEntry;
import com.fk.fragments.HomeListener;

/**
 * Passes fragment events to the home activity. Contact picks place a call, and the action
 * request opens all contacts.
 */
class HomeContactListener implements HomeListener {

    final FkHomeActivity activity;

    HomeContactListener(FkHomeActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public void onContactSelected(ContactEntry contact) {
        activity.showCallInitFrame(contact);
    }

    @Override
    public void onActionRequested() {
        // The event is logged before the all-contacts screen opens.
        Analytics.logEvent("All Contacts Clicked");
        activity.startActivity(new Intent(activity, FkAllContactsActivity.class));
    }
}
