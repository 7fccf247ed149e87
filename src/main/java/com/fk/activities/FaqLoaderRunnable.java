/*
 * Runnable that starts the FAQ activity's loader with id 1 when its action is the FAQ-data-loaded
 * action, compared ignoring case. Other actions are ignored.
 */
package com.fk.activities;

class FaqLoaderRunnable implements Runnable {

    final FkFAQActivity activity;
    final String action;

    FaqLoaderRunnable(FkFAQActivity activityReference, String actionReference) {
        activity = activityReference;
        action = actionReference;
    }
    @Override
    public void run() {
        if (action.equalsIgnoreCase("com.fk.FAQ_DATA_LOADED"))
            activity.getSupportLoaderManager().initLoader(1, null, activity);
    }
}
