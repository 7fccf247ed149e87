/*
 * Runnable that starts the activity's loader with id 1 when its broadcast action is the
 * offer-list-loaded action, compared ignoring case. It does nothing for any other action.
 */
package com.fk.activities;

class BuyCreditsLoaderRunnable implements Runnable {

    final FkBuyCreditsActivity activity;
    final String action;

    BuyCreditsLoaderRunnable(FkBuyCreditsActivity activityReference, String actionReference) {
        activity = activityReference;
        action = actionReference;
    }

    @Override
    public void run() {
        if (action.equalsIgnoreCase("com.fk.OFFER_LIST_DATA_LOADED"))
            activity.getSupportLoaderManager().initLoader(1, null, activity);
    }
}
