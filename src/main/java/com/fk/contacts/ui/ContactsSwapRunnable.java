/*
 * Posted by AllContactsFragment.handleCursor to give the loaded cursor to the contacts adapter on
 * the UI thread, then refresh the list.
 */
package com.fk.contacts.ui;

import android.database.Cursor;

class ContactsSwapRunnable implements Runnable{

	final AllContactsFragment fragment;
    final Cursor cursor;

    ContactsSwapRunnable(AllContactsFragment fragment,Cursor newCursor) {
        this.fragment = fragment;
        cursor=newCursor;
    }

    @Override
    public void run() {
        fragment.adapter.swapCursor(cursor);
        fragment.adapter.notifyDataSetChanged();
    }
}
