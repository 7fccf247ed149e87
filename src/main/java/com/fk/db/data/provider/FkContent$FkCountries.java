package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkCountries table; all members are static.
 */
public final class FkContent$FkCountries extends FkContent {
    private static final String TAG = FkContent$FkCountries.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkCountries");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkCountries$Columns.ID.getName(),
        FkContent$FkCountries$Columns.COUNTRY_CODE.getName(),
        FkContent$FkCountries$Columns.COUNTRY_NAME.getName(),
        FkContent$FkCountries$Columns.COUNTRY_ISO.getName(),
    };

    private FkContent$FkCountries() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE fkCountries (");
        // The trailing ", " on each column precedes the PRIMARY KEY clause. An integer _id as the
        // sole key is SQLite's rowid alias.
        sql.append(FkContent$FkCountries$Columns.ID.getName() + " " + FkContent$FkCountries$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkCountries$Columns.COUNTRY_CODE.getName() + " " + FkContent$FkCountries$Columns.COUNTRY_CODE.getType() + ", ");
        sql.append(FkContent$FkCountries$Columns.COUNTRY_NAME.getName() + " " + FkContent$FkCountries$Columns.COUNTRY_NAME.getType() + ", ");
        sql.append(FkContent$FkCountries$Columns.COUNTRY_ISO.getName() + " " + FkContent$FkCountries$Columns.COUNTRY_ISO.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkCountries$Columns.ID.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The drop discards all rows. Equal versions pass silently, and a downgrade also throws.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkCountries;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkCountries ( ");

        insert.append(FkContent$FkCountries$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkCountries$Columns.COUNTRY_CODE.getName() + ", ");
        insert.append(FkContent$FkCountries$Columns.COUNTRY_NAME.getName() + ", ");
        insert.append(FkContent$FkCountries$Columns.COUNTRY_ISO.getName() + " ");

        // Four placeholders, matching the four listed columns.
        insert.append(") VALUES (?, ?, ?, ?)"); // 4

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. _id and country_code must be present, or
     * unboxing their null throws NullPointerException. Missing text becomes "", since bindString
     * rejects null.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkCountries$Columns.ID.getName()));
		insert.bindLong(2, values.getAsLong(FkContent$FkCountries$Columns.COUNTRY_CODE.getName()));

		String countryName = values.getAsString(FkContent$FkCountries$Columns.COUNTRY_NAME.getName());
		countryName = countryName == null ? "" : countryName;
		insert.bindString(3, countryName);

		String countryIso = values.getAsString(FkContent$FkCountries$Columns.COUNTRY_ISO.getName());
		countryIso = countryIso == null ? "" : countryIso;
		insert.bindString(4, countryIso);
	}

}
