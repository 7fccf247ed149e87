/*
 * Binds cursor rows to list items by turning each row into a ContactEntry with
 * FkUtils.cursorToContact and handing it to the view holder kept in the item's tag.
 */
package com.fk.contacts.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fk.R;
import com.fk.util.FkUtils;

/**
 * The contact search list over fkContacts rows: each row is a contact_list_item bound by
 * ContactViewHolder. Rows arrive through swapCursor.
 */
public class ContactsAdapter extends CursorAdapter {
	static final String TAG = ContactsAdapter.class.getSimpleName();

	private FkUtils helper;

	public ContactsAdapter(Context context) {
		// Starts with no cursor and auto-requery off, so the list stays empty until a cursor is
		// swapped in.
		super(context, null, false);
		helper = FkUtils.getInstance(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
		// The holder is made once for each inflated view and reused when the list recycles that
		// view, so bindView only refills it.
		view.setTag(new ContactViewHolder(this, view, context));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ContactViewHolder) view.getTag()).populateView(helper.cursorToContact(cursor));
	}
}
