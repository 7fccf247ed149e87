/*
 * Runnable that writes an error-level log through the home activity's helper when its action is
 * the registration-id-updated action, compared ignoring case. Other actions do nothing.
 */
package com.fk.activities;

class HomeGcmRunnable implements Runnable {

    final FkHomeActivity activity;
    final String action;

    HomeGcmRunnable(FkHomeActivity activityReference, String actionReference) {
        activity = activityReference;
        action = actionReference;
    }

    @Override
    public void run() {
        if (action.equalsIgnoreCase("com.fk.GCM_REGISTRATION_ID_UPDATED")) {
            activity.appHelper.logError(FkHomeActivity.logTag, "callback gcm reg id updated");
        }
    }
}
