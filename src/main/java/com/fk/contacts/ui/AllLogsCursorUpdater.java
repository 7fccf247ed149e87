/*
 * A Runnable posted by AllCallLogsFragment.handleCursor that hands a loaded call-log cursor to
 * that fragment's adapter on the UI thread.
 */
package com.fk.contacts.ui;

import android.database.Cursor;

class AllLogsCursorUpdater implements Runnable {
	final AllCallLogsFragment fragment;
    final Cursor cursor;

    AllLogsCursorUpdater(AllCallLogsFragment fragment, Cursor c) {
        this.fragment = fragment;
        this.cursor = c;
    }

    @Override
    public void run() {
    	fragment.adapter.setCallLogs(cursor,true);
    }

}
