/*
 * Swaps the cursor into the fragment's adapter, which rebuilds its section indexer, then tells the
 * list the data changed.
 */
package com.fk.contacts.ui;

import android.database.Cursor;

class SwapCursorRunnable implements Runnable {

	final ContactsListFragment fragment;

	final Cursor cursor;

	SwapCursorRunnable(ContactsListFragment fragment, Cursor cursor) {

		this.fragment = fragment;

		this.cursor = cursor;
	}

	@Override
	public void run() {

		fragment.adapter.swapCursor(cursor);
		
		fragment.adapter.notifyDataSetChanged();

	}
}
