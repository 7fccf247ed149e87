/*
 * Serves the contacts and call-log URIs from one in-memory SQLite database that onCreate builds.
 * Inserts, updates and deletes write the raw_contacts, data and calls tables. Contact and data
 * queries read views that derive each contact and its phone rows from those tables. Every write
 * notifies the URI it was given, and each query's cursor watches the root of its authority, so
 * open cursors hear of writes under that authority. The static addContact and addCall helpers go
 * through a ContentResolver, so the provider must already be registered for both authorities.
 */
package com.fk.host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's contacts and call-log providers, which Robolectric does not have. The
 * host (tests, the start command) registers it with
 * Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts;call_log")
 * and fills it with the device's rows, e.g. through addContact and addCall. It keeps its rows in
 * an in-memory SQLite database and answers, with the usual columns, selections and sort orders:
 * raw_contacts and data (insert, also in a batch), data/phones and contacts (query),
 * contacts/#/photo (the photo row, for the photo stream), phone_lookup/NUMBER (query: the phone
 * rows whose number matches), contacts/lookup/KEY (delete the whole contact) and call_log calls
 * (query, insert). A phone row gets its normalized (E.164) number on insert, as on a device.
 */
public class DeviceContactsProvider extends ContentProvider
{
	private static final int RAW_CONTACTS = 1;
	private static final int DATA = 2;
	private static final int PHONES = 3;
	private static final int CONTACTS = 4;
	private static final int CONTACT_PHOTO = 5;
	private static final int CONTACT_LOOKUP = 6;
	private static final int PHONE_LOOKUP = 7;
	private static final int CALLS = 8;

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	static
	{
		matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		matcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
		matcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
		matcher.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", CONTACT_LOOKUP);
		matcher.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
		matcher.addURI(CallLog.AUTHORITY, "calls", CALLS);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
				+ " account_name TEXT, starred INTEGER NOT NULL DEFAULT 0, times_contacted INTEGER NOT NULL DEFAULT 0,"
				+ " last_time_contacted INTEGER)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
				+ " data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)");
		// One contact per raw contact: the contact's id and lookup key are the raw contact's id.
		String name = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
				+ StructuredName.CONTENT_ITEM_TYPE + "' ORDER BY n._id LIMIT 1)";
		// Android's contacts provider joins raw contacts into aggregated contacts and gives each
		// contact an opaque lookup key of its own. Here each raw contact is its own contact, its
		// id as text is its lookup key, and in_visible_group is always 1.
		db.execSQL("CREATE VIEW view_contacts AS SELECT r._id AS _id, CAST(r._id AS TEXT) AS lookup,"
				+ name + " AS display_name, " + name + " AS display_name_primary, r.starred AS starred,"
				+ " r.times_contacted AS times_contacted, r.last_time_contacted AS last_time_contacted,"
				+ " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number,"
				+ " (SELECT f._id FROM data f WHERE f.raw_contact_id = r._id AND f.mimetype = '"
				+ Photo.CONTENT_ITEM_TYPE + "' LIMIT 1) AS photo_id, 1 AS in_visible_group FROM raw_contacts r");
		db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
				+ " c._id AS contact_id, d.mimetype AS mimetype, d.is_primary AS is_primary,"
				+ " d.is_super_primary AS is_super_primary, d.data1 AS data1, d.data2 AS data2, d.data3 AS data3,"
				+ " d.data4 AS data4, d.data5 AS data5, d.data6 AS data6, d.data7 AS data7, d.data8 AS data8,"
				+ " d.data9 AS data9, d.data10 AS data10, d.data11 AS data11, d.data12 AS data12, d.data13 AS data13,"
				+ " d.data14 AS data14, d.data15 AS data15, c.lookup AS lookup, c.display_name AS display_name,"
				+ " c.display_name_primary AS display_name_primary, c.starred AS starred,"
				+ " c.times_contacted AS times_contacted, c.last_time_contacted AS last_time_contacted,"
				+ " c.has_phone_number AS has_phone_number, c.photo_id AS photo_id,"
				+ " c.in_visible_group AS in_visible_group FROM data d JOIN view_contacts c ON c._id = d.raw_contact_id");
		db.execSQL("CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, lookup, display_name, starred,"
				+ " data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number, has_phone_number,"
				+ " photo_id, in_visible_group, times_contacted, last_time_contacted, _id AS data_id"
				+ " FROM view_data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
				+ " duration INTEGER, type INTEGER, new INTEGER NOT NULL DEFAULT 1, is_read INTEGER NOT NULL DEFAULT 0,"
				+ " name TEXT, numbertype INTEGER, numberlabel TEXT, countryiso TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor cursor;
		switch (matcher.match(uri))
		{
			case DATA:
				cursor = db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case PHONES:
				cursor = db.query("view_data", projection, DatabaseUtils.concatenateWhere("mimetype=?", selection),
						join(new String[] { Phone.CONTENT_ITEM_TYPE }, selectionArgs),
						null, null, sortOrder);
				break;
			case CONTACTS:
				cursor = db.query("view_contacts", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case CONTACT_PHOTO:
				cursor = db.query("data", projection, "raw_contact_id=? AND mimetype=?",
						new String[] { uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE }, null, null, null);
				break;
			case PHONE_LOOKUP:
				cursor = lookUpNumber(uri.getLastPathSegment(), projection, selection, selectionArgs, sortOrder);
				break;
			case CALLS:
				cursor = db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		cursor.setNotificationUri(getContext().getContentResolver(), rootOf(uri));
		return cursor;
	}

	/** The phone rows whose number matches the given one, as a device compares numbers. */
	private Cursor lookUpNumber(String number, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		List<String> ids = new ArrayList<String>();
		Cursor phones = db.query("data", new String[] { "_id", "data1" }, "mimetype=?",
				new String[] { Phone.CONTENT_ITEM_TYPE }, null, null, null);
		while (phones.moveToNext())
		{
			if (PhoneNumberUtils.compare(number, phones.getString(1)))
			{
				ids.add(phones.getString(0));
			}
		}
		phones.close();
		StringBuilder in = new StringBuilder("data_id IN (");
		for (int i = 0; i < ids.size(); i++)
		{
			in.append(i == 0 ? "?" : ",?");
		}
		in.append(")");
		return db.query("view_phone_lookup", projection, DatabaseUtils.concatenateWhere(in.toString(), selection),
				join(ids.toArray(new String[0]), selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		String table = tableOf(uri);
		ContentValues row = new ContentValues(values);
		if ("data".equals(table) && Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))
				&& row.getAsString(Phone.NORMALIZED_NUMBER) == null)
		{
			row.put(Phone.NORMALIZED_NUMBER, normalize(row.getAsString(Phone.NUMBER)));
		}
		long id = db.insertOrThrow(table, null, row);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int count;
		if (matcher.match(uri) == CONTACT_LOOKUP)
		{
			// The lookup segment is used directly as a raw-contact id, which matches the keys that
			// view_contacts produces; Android instead decodes its opaque lookup keys.
			String[] rawContactId = { uri.getLastPathSegment() };
			db.delete("data", "raw_contact_id=?", rawContactId);
			count = db.delete("raw_contacts", "_id=?", rawContactId);
		}
		else
		{
			count = db.delete(tableOf(uri), selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int count = db.update(tableOf(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public void shutdown()
	{
		db.close();
	}

	@Override
	public String getType(Uri uri)
	{
		// Returns null for every URI, where the Android contacts and call-log providers give each
		// URI's MIME type.
		return null;
	}

	private static String tableOf(Uri uri)
	{
		switch (matcher.match(uri))
		{
			case RAW_CONTACTS:
				return "raw_contacts";
			case DATA:
				return "data";
			case CALLS:
				return "calls";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static String[] join(String[] first, String[] more)
	{
		return more == null ? first : DatabaseUtils.appendSelectionArgs(first, more);
	}

	private static Uri rootOf(Uri uri)
	{
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(uri.getAuthority()).build();
	}

	/** The number in E.164 form for the device's country, or null when it is no phone number. */
	private String normalize(String number)
	{
		TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephony != null ? telephony.getNetworkCountryIso() : null;
		if (country == null || country.isEmpty())
		{
			country = Locale.getDefault().getCountry();
		}
		try
		{
			PhoneNumberUtil util = PhoneNumberUtil.getInstance();
			return util.format(util.parse(number, country.toUpperCase(Locale.US)), PhoneNumberUtil.PhoneNumberFormat.E164);
		}
		catch (NumberParseException e)
		{
			return null;
		}
	}

	/** Adds a device contact with one mobile number (starred: a favourite); returns its contact id. */
	public static long addContact(Context context, String name, String number, boolean starred)
	{
		ContentResolver resolver = context.getContentResolver();
		ContentValues contact = new ContentValues();
		contact.put(RawContacts.STARRED, starred ? 1 : 0);
		long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, contact));
		ContentValues nameRow = new ContentValues();
		nameRow.put(Data.RAW_CONTACT_ID, id);
		nameRow.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		nameRow.put(StructuredName.DISPLAY_NAME, name);
		resolver.insert(Data.CONTENT_URI, nameRow);
		ContentValues phoneRow = new ContentValues();
		phoneRow.put(Data.RAW_CONTACT_ID, id);
		phoneRow.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		phoneRow.put(Phone.NUMBER, number);
		phoneRow.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, phoneRow);
		return id;
	}

	/**
	 * Adds a call-log row (type: CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE or MISSED_TYPE; date
	 * in ms, duration in s), with the contact's name when the number is a device contact.
	 */
	public static void addCall(Context context, String number, int type, long date, long duration)
	{
		ContentResolver resolver = context.getContentResolver();
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, number);
		call.put(CallLog.Calls.TYPE, type);
		call.put(CallLog.Calls.DATE, date);
		call.put(CallLog.Calls.DURATION, duration);
		Cursor contact = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number)), new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (contact != null)
		{
			if (contact.moveToFirst())
			{
				call.put(CallLog.Calls.CACHED_NAME, contact.getString(0));
			}
			contact.close();
		}
		resolver.insert(CallLog.Calls.CONTENT_URI, call);
	}
}
