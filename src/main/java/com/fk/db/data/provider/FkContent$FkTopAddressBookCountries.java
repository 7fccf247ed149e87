package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkTopAddressBookCountries table; all members are static.
 */
public final class FkContent$FkTopAddressBookCountries extends FkContent {
    private static final String TAG = FkContent$FkTopAddressBookCountries.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkTopAddressBookCountries");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkTopAddressBookCountries$Columns.ID.getName(),
        FkContent$FkTopAddressBookCountries$Columns.COUNTRY_CODE.getName(),
        FkContent$FkTopAddressBookCountries$Columns.COUNTRY_NAME.getName(),
        FkContent$FkTopAddressBookCountries$Columns.COUNTRY_ISO.getName(),
        FkContent$FkTopAddressBookCountries$Columns.CALL_RATE.getName(),
        FkContent$FkTopAddressBookCountries$Columns.NUMBER_OF_CONTACTS.getName(),
    };

    private FkContent$FkTopAddressBookCountries() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE fkTopAddressBookCountries (");
        // Every column ends with ", " because the PRIMARY KEY clause follows. An integer _id as
        // the sole key is SQLite's rowid alias.
        sql.append(FkContent$FkTopAddressBookCountries$Columns.ID.getName() + " " + FkContent$FkTopAddressBookCountries$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_CODE.getName() + " " + FkContent$FkTopAddressBookCountries$Columns.COUNTRY_CODE.getType() + ", ");
        sql.append(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_NAME.getName() + " " + FkContent$FkTopAddressBookCountries$Columns.COUNTRY_NAME.getType() + ", ");
        sql.append(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_ISO.getName() + " " + FkContent$FkTopAddressBookCountries$Columns.COUNTRY_ISO.getType() + ", ");
        sql.append(FkContent$FkTopAddressBookCountries$Columns.CALL_RATE.getName() + " " + FkContent$FkTopAddressBookCountries$Columns.CALL_RATE.getType() + ", ");
        sql.append(FkContent$FkTopAddressBookCountries$Columns.NUMBER_OF_CONTACTS.getName() + " " + FkContent$FkTopAddressBookCountries$Columns.NUMBER_OF_CONTACTS.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkTopAddressBookCountries$Columns.ID.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The drop discards every row. Equal versions pass silently, while any other change, a
        // downgrade included, throws, so each new version needs a branch here.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkTopAddressBookCountries;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkTopAddressBookCountries ( ");

        insert.append(FkContent$FkTopAddressBookCountries$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_CODE.getName() + ", ");
        insert.append(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_NAME.getName() + ", ");
        insert.append(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_ISO.getName() + ", ");
        insert.append(FkContent$FkTopAddressBookCountries$Columns.CALL_RATE.getName() + ", ");
        insert.append(FkContent$FkTopAddressBookCountries$Columns.NUMBER_OF_CONTACTS.getName() + " ");

        // Six placeholders, one per listed column.
        insert.append(") VALUES (?, ?, ?, ?, ?, ?)"); // 6

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. _id, country_code, call_rate and
     * number_of_contacts must be present, because a null from getAsLong or getAsDouble throws
     * NullPointerException on unboxing. A missing name or ISO becomes "".
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkTopAddressBookCountries$Columns.ID.getName()));
		insert.bindLong(2, values.getAsLong(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_CODE.getName()));

		String countryName = values.getAsString(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_NAME.getName());
		countryName = countryName == null ? "" : countryName;
		insert.bindString(3, countryName);

		String countryIso = values.getAsString(FkContent$FkTopAddressBookCountries$Columns.COUNTRY_ISO.getName());
		countryIso = countryIso == null ? "" : countryIso;
		insert.bindString(4, countryIso);

		insert.bindDouble(5, values.getAsDouble(FkContent$FkTopAddressBookCountries$Columns.CALL_RATE.getName()));
		// The count is bound as a double, so a count of 12 is stored as the real 12.0.
		insert.bindDouble(6, values.getAsDouble(FkContent$FkTopAddressBookCountries$Columns.NUMBER_OF_CONTACTS.getName()));
	}

}
