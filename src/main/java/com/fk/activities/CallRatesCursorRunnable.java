package com.fk.activities;

import android.database.Cursor;

import com.app.fk.R;

/**
 * Applies loaded call rates to the screen: it updates the title with the rank and swaps the
 * adapter cursor.
 */
class CallRatesCursorRunnable implements Runnable {

    final FkCallRatesActivity activity;
    final int rank;
    final Cursor cursor;

    CallRatesCursorRunnable(FkCallRatesActivity activityReference, int rankReference, Cursor cursorReference) {
        activity = activityReference;
        rank = rankReference;
        cursor = cursorReference;
    }

    @Override
    public void run() {
        // The title is title_1, a space, the rank, a space, then title_2. Rank 10 gives "<title_1>
        // 10 <title_2>".
        activity.topCallRatesTitle.setText(activity.getResources().getString(R.string.top_call_rates_title_1) + " " + rank + " " + activity.getResources().getString(R.string.top_call_rates_title_2));
        activity.ratesAdapter.swapCursor(cursor);
    }
}
