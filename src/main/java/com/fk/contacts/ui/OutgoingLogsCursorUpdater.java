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
   	// An empty cursor leaves the adapter untouched and shows the empty view. This branch does not
   	// hide that view again when rows arrive later.
   	if (cursor.getCount()>0)
    		fragment.adapter.setOutgoingCalls(cursor);
    	else{
    		fragment.emptyView.setVisibility(View.VISIBLE);
    	}
    }
}
