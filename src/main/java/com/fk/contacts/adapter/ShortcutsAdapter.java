package com.fk.contacts.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fk.contacts.model.ContactEntry;
import com.fk.db.data.provider.FkContent.FkOutgoingCalls;
import com.fk.util.FkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls as callable entries: the device's call log, or the app's own outgoing calls. Each number
 * goes through validateAndFormatNumber, so an entry carries the country code and ISO a call
 * request needs; rows whose number is not valid are left out. items is in row order.
 */
public class ShortcutsAdapter extends BaseAdapter {
	static final String TAG = ShortcutsAdapter.class.getSimpleName();

	public List<ContactEntry> items = new ArrayList<ContactEntry>();
	private List<Long> callTimes = new ArrayList<Long>();
	private Context context;
	private FkUtils helper;

	public ShortcutsAdapter(Context context) {
		this.context = context;
		helper = FkUtils.getInstance(context);
	}

	/**
	 * Rows of the call log. With allRows false only the newest valid call is kept (the home
	 * screen's shortcut).
	 */
	public void setCallLogs(Cursor cursor, boolean allRows) {
		items.clear();
		callTimes.clear();
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(-1);
			while (cursor.moveToNext() && (allRows || items.isEmpty())) {
				ContactEntry entry = new ContactEntry();
				entry.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
				entry.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				addEntry(entry, cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Rows of fkOutgoingCalls, which keep the national number and its country code apart.
	 */
	public void setOutgoingCalls(Cursor cursor) {
		items.clear();
		callTimes.clear();
		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				ContactEntry entry = new ContactEntry();
				entry.name = cursor.getString(cursor.getColumnIndex(FkOutgoingCalls.Columns.NAME.getName()));
				String code = cursor.getString(cursor.getColumnIndex(FkOutgoingCalls.Columns.COUNTRY_CODE.getName()));
				String number = cursor.getString(cursor.getColumnIndex(FkOutgoingCalls.Columns.NUMBER.getName()));
				entry.number = TextUtils.isEmpty(code) ? number : "+" + code + number;
				entry.contactId = cursor.getLong(cursor.getColumnIndex(FkOutgoingCalls.Columns.CONTACT_ID.getName()));
				addEntry(entry, cursor.getLong(cursor.getColumnIndex(FkOutgoingCalls.Columns.CALLED_AT.getName())));
			}
		}
		notifyDataSetChanged();
	}

	private void addEntry(ContactEntry entry, long calledAt) {
		if (TextUtils.isEmpty(entry.number)) {
			return;
		}
		entry = helper.validateAndFormatNumber(context, entry);
		if (entry.isValid) {
			items.add(entry);
			callTimes.add(calledAt);
		} else {
			helper.logAtLevel(1, TAG, "skipping invalid number " + entry.number);
		}
	}

	/**
	 * The entry a tap on the shortcut row calls: the newest call.
	 */
	public ContactEntry getSelectedEntry() {
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ContactEntry entry = items.get(position);
		TextView title = (TextView) view.findViewById(android.R.id.text1);
		TextView detail = (TextView) view.findViewById(android.R.id.text2);
		title.setText(TextUtils.isEmpty(entry.name) ? entry.formattedNumber : entry.name);
		detail.setText(entry.formattedNumber + "  "
				+ DateUtils.getRelativeTimeSpanString(callTimes.get(position)));
		return view;
	}
}
