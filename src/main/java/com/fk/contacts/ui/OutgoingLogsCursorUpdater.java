package com.fk.contacts.ui;

import android.database.Cursor;
import android.view.View;

/**
 * Applies a finished outgoing-calls cursor on the UI thread.
 */
class OutgoingLogsCursorUpdater implements Runnable{
	
	final OutgoingCallLogsFragment fragment;
    final Cursor cursor;

    OutgoingLogsCursorUpdater(OutgoingCallLogsFragment fragment, Cursor c) {
        this.fragment = fragment;
        this.cursor = c;
    }

    @Override
    public void run() {
   	// Every load replaces the adapter's rows. The empty view shows only while a load has no rows.
   	fragment.adapter.setOutgoingCalls(cursor);
   	if (cursor.getCount()>0)
    		fragment.emptyView.setVisibility(View.GONE);
    	else{
    		fragment.emptyView.setVisibility(View.VISIBLE);
    	}
    }
}
