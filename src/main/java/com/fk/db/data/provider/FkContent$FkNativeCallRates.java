package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkNativeCallRates table; all members are static.
 */
public final class FkContent$FkNativeCallRates extends FkContent {
    private static final String TAG = FkContent$FkNativeCallRates.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkNativeCallRates");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkNativeCallRates$Columns.ID.getName(),
        FkContent$FkNativeCallRates$Columns.COUNTRY_CODE.getName(),
        FkContent$FkNativeCallRates$Columns.COUNTRY_ISO.getName(),
        FkContent$FkNativeCallRates$Columns.CITY_CODE.getName(),
        FkContent$FkNativeCallRates$Columns.CALL_RATE.getName(),
    };

    private FkContent$FkNativeCallRates() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE fkNativeCallRates (");
        // Every column ends with ", " because the PRIMARY KEY clause follows. An integer _id as
        // the sole key is SQLite's rowid alias.
        sql.append(FkContent$FkNativeCallRates$Columns.ID.getName() + " " + FkContent$FkNativeCallRates$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkNativeCallRates$Columns.COUNTRY_CODE.getName() + " " + FkContent$FkNativeCallRates$Columns.COUNTRY_CODE.getType() + ", ");
        sql.append(FkContent$FkNativeCallRates$Columns.COUNTRY_ISO.getName() + " " + FkContent$FkNativeCallRates$Columns.COUNTRY_ISO.getType() + ", ");
        sql.append(FkContent$FkNativeCallRates$Columns.CITY_CODE.getName() + " " + FkContent$FkNativeCallRates$Columns.CITY_CODE.getType() + ", ");
        sql.append(FkContent$FkNativeCallRates$Columns.CALL_RATE.getName() + " " + FkContent$FkNativeCallRates$Columns.CALL_RATE.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkNativeCallRates$Columns.ID.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The drop discards every rate row. Equal versions pass silently, and a downgrade also
        // throws.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkNativeCallRates;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkNativeCallRates ( ");

        insert.append(FkContent$FkNativeCallRates$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkNativeCallRates$Columns.COUNTRY_CODE.getName() + ", ");
        insert.append(FkContent$FkNativeCallRates$Columns.COUNTRY_ISO.getName() + ", ");
        insert.append(FkContent$FkNativeCallRates$Columns.CITY_CODE.getName() + ", ");
        insert.append(FkContent$FkNativeCallRates$Columns.CALL_RATE.getName() + " ");

        // Five placeholders, matching the five listed columns.
        insert.append(") VALUES (?, ?, ?, ?, ?)"); // 5

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. _id, country_code and call_rate must be
     * present, because a null from getAsLong or getAsDouble throws NullPointerException on
     * unboxing. A missing country_iso or city_code becomes "", as bindString rejects null.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkNativeCallRates$Columns.ID.getName()));
		insert.bindLong(2, values.getAsLong(FkContent$FkNativeCallRates$Columns.COUNTRY_CODE.getName()));

		String countryIso = values.getAsString(FkContent$FkNativeCallRates$Columns.COUNTRY_ISO.getName());
		countryIso = countryIso == null ? "" : countryIso;
		insert.bindString(3, countryIso);

		// Bound as a string into a text column, so "022" stays "022" rather than becoming 22.
		String cityCode = values.getAsString(FkContent$FkNativeCallRates$Columns.CITY_CODE.getName());
		cityCode = cityCode == null ? "" : cityCode;
		insert.bindString(4, cityCode);

		insert.bindDouble(5, values.getAsDouble(FkContent$FkNativeCallRates$Columns.CALL_RATE.getName()));
	}

}
