/*
 * Runnable that passes a loaded cursor to the buy-credits activity's offer adapter through
 * swapCursor, so that running it replaces the offer list's data.
 */
package com.fk.activities;

import android.database.Cursor;

class BuyCreditsCursorRunnable implements Runnable {

    final FkBuyCreditsActivity activity;
    final Cursor cursor;

    BuyCreditsCursorRunnable(FkBuyCreditsActivity activityReference, Cursor data) {
        activity = activityReference;
        cursor = data;
    }

    @Override
    public void run() {
        activity.offerAdapter.swapCursor(cursor);
    }
}
