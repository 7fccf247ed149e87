package com.fk.contacts.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.CursorLoader;

import com.fk.db.data.provider.FkContent.FkContacts;
import com.fk.util.Prefs;

/**
 * The contact queries of the app: phone rows of the device's contacts, and the app's own
 * fkContacts table.
 */
public class ContactCursors {

	/** The device columns FkUtils.loadDeviceContacts reads. */
	static final String[] DEVICE_PROJECTION = {
			Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.NORMALIZED_NUMBER,
			Phone.CONTACT_ID, Phone.LABEL, Phone.TYPE };

	/** Column 0 _id, 1 name, 2 starred (the favourite flag), then the contact id and number. */
	static final String[] FAVORITES_PROJECTION = {
			Phone._ID, Phone.DISPLAY_NAME, Phone.STARRED, Phone.CONTACT_ID, Phone.NUMBER };

	static final String FAVORITES_ORDER = Phone.STARRED + " DESC, " + Phone.TIMES_CONTACTED + " DESC, "
			+ Phone.DISPLAY_NAME + " ASC";

	/** Every phone row of the device's contacts. */
	public static Cursor queryDeviceContacts(Context context) {
		return context.getContentResolver().query(Phone.CONTENT_URI, DEVICE_PROJECTION, null, null,
				Phone.DISPLAY_NAME + " ASC");
	}

	/** Loader of every phone row of the device's contacts. */
	public static CursorLoader getContactsCursor(Context context) {
		return new CursorLoader(context, Phone.CONTENT_URI, DEVICE_PROJECTION, null, null,
				Phone.DISPLAY_NAME + " ASC");
	}

	/** Phone rows of device contacts added since the last load (contact id above DeviceMaxContactID). */
	public static Cursor getNewContactsCursor(Context context) {
		return context.getContentResolver().query(Phone.CONTENT_URI, DEVICE_PROJECTION,
				Phone.CONTACT_ID + " > ?", new String[] { String.valueOf(Prefs.getDeviceMaxContactId(context)) },
				Phone.DISPLAY_NAME + " ASC");
	}

	/** Every row of fkContacts. */
	public static Cursor queryContacts(Context context) {
		return context.getContentResolver().query(FkContacts.CONTENT_URI, FkContacts.PROJECTION, null, null, null);
	}

	/** fkContacts rows of numbers outside the user's country, by name. */
	public static CursorLoader createInternationalContactsLoader(Context context) {
		return new CursorLoader(context, FkContacts.CONTENT_URI, FkContacts.PROJECTION,
				FkContacts.Columns.IS_INTERNATIONAL.getName() + " = ?", new String[] { "1" },
				FkContacts.Columns.NAME.getName() + " ASC");
	}

	/** fkContacts rows of numbers in the user's country, by name. */
	public static CursorLoader createLocalContactsLoader(Context context) {
		return new CursorLoader(context, FkContacts.CONTENT_URI, FkContacts.PROJECTION,
				FkContacts.Columns.IS_LOCAL.getName() + " = ?", new String[] { "1" },
				FkContacts.Columns.NAME.getName() + " ASC");
	}

	/** fkContacts rows whose name or number contains the query, by name; every row for a null or empty query. */
	public static CursorLoader getSearchCursor(Context context, String query) {
		if (query == null || query.length() == 0) {
			return new CursorLoader(context, FkContacts.CONTENT_URI, FkContacts.PROJECTION, null, null,
					FkContacts.Columns.NAME.getName() + " ASC");
		}
		String like = "%" + query + "%";
		return new CursorLoader(context, FkContacts.CONTENT_URI, FkContacts.PROJECTION,
				FkContacts.Columns.NAME.getName() + " LIKE ? OR " + FkContacts.Columns.NUMBER.getName() + " LIKE ?",
				new String[] { like, like }, FkContacts.Columns.NAME.getName() + " ASC");
	}

	/** The home tiles: device phone rows, starred contacts first, then the most contacted. */
	public static CursorLoader createLoader(Context context) {
		return new CursorLoader(context, Phone.CONTENT_URI, FAVORITES_PROJECTION, null, null, FAVORITES_ORDER);
	}

	/** The same query serves releases before Lollipop. */
	public static CursorLoader createLegacyLoader(Context context) {
		return createLoader(context);
	}
}
