package com.fk.gcm;

import com.fk.activities.FkHomeActivity;

/**
 * Sends the newly stored registration id to the server (the home screen's sendGcmRegistrationId)
 * on the UI thread.
 */
final class GcmRegisteredRunnable implements Runnable {

    final FkHomeActivity activity;

    GcmRegisteredRunnable(FkHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendGcmRegistrationId();
    }
}
