/*
 * Runnable that rewinds a cursor to its first row, hands it to the fragment's adapter, then clears
 * the fragment's pendingSwapTask field.
 */
package com.fk.dialpad;

import android.database.Cursor;

class CursorSwapTask implements Runnable {
	final FkDialPadFragment fragment;
	final Cursor cursor;

	CursorSwapTask(FkDialPadFragment fragment, Cursor cursor) {
		this.fragment = fragment;
		this.cursor = cursor;
	}

	@Override
	public void run() {
		cursor.moveToFirst();
		fragment.adapter.swapCursor(cursor);
		fragment.pendingSwapTask = null;
	}

}
