package com.fk.activities;

import android.database.Cursor;

import com.app.fk.R;

/**
 * Applies loaded call rates to the screen: it updates the title with the count and swaps the
 * adapter cursor.
 */
class CallRatesCursorRunnable implements Runnable {

    final FkCallRatesActivity activity;
    final int count;
    final Cursor cursor;

    CallRatesCursorRunnable(FkCallRatesActivity activityReference, int countReference, Cursor cursorReference) {
        activity = activityReference;
        count = countReference;
        cursor = cursorReference;
    }

    @Override
    public void run() {
        // The title is title_1, a space, the count, a space, then title_2. Count 10 gives "<title_1>
        // 10 <title_2>".
        activity.topCallRatesTitle.setText(activity.getResources().getString(R.string.top_call_rates_title_1) + " " + count + " " + activity.getResources().getString(R.string.top_call_rates_title_2));
        activity.ratesAdapter.swapCursor(cursor);
    }
}
