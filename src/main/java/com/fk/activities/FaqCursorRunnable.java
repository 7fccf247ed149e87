/*
 * Runnable that sets a loaded cursor as the group cursor of the FAQ activity's adapter. The
 * adapter must be a CursorTreeAdapter, or the cast throws.
 */
package com.fk.activities;

import android.database.Cursor;
import android.widget.CursorTreeAdapter;

class FaqCursorRunnable implements Runnable {

    final FkFAQActivity activity;
    final Cursor cursor;

    FaqCursorRunnable(FkFAQActivity activityReference, Cursor data) {
        activity = activityReference;
        cursor = data;
    }

    @Override
    public void run() {
        ((CursorTreeAdapter) activity.adapter).setGroupCursor(cursor);
    }
}
