package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkLiveCallRates table; all members are static.
 */
public final class FkContent$FkLiveCallRates extends FkContent {
    private static final String TAG = FkContent$FkLiveCallRates.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkLiveCallRates");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkLiveCallRates$Columns.ID.getName(),
        FkContent$FkLiveCallRates$Columns.COUNTRY_CODE.getName(),
        FkContent$FkLiveCallRates$Columns.COUNTRY_ISO.getName(),
        FkContent$FkLiveCallRates$Columns.CALL_RATE.getName(),
        FkContent$FkLiveCallRates$Columns.FLAT_RATE.getName(),
    };

    private FkContent$FkLiveCallRates() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE fkLiveCallRates (");
        // Every column ends with ", " because the PRIMARY KEY clause follows. An integer _id as
        // the sole key is SQLite's rowid alias.
        sql.append(FkContent$FkLiveCallRates$Columns.ID.getName() + " " + FkContent$FkLiveCallRates$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkLiveCallRates$Columns.COUNTRY_CODE.getName() + " " + FkContent$FkLiveCallRates$Columns.COUNTRY_CODE.getType() + ", ");
        sql.append(FkContent$FkLiveCallRates$Columns.COUNTRY_ISO.getName() + " " + FkContent$FkLiveCallRates$Columns.COUNTRY_ISO.getType() + ", ");
        sql.append(FkContent$FkLiveCallRates$Columns.CALL_RATE.getName() + " " + FkContent$FkLiveCallRates$Columns.CALL_RATE.getType() + ", ");
        sql.append(FkContent$FkLiveCallRates$Columns.FLAT_RATE.getName() + " " + FkContent$FkLiveCallRates$Columns.FLAT_RATE.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkLiveCallRates$Columns.ID.getName() + ")");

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

            db.execSQL("DROP TABLE IF EXISTS fkLiveCallRates;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkLiveCallRates ( ");

        insert.append(FkContent$FkLiveCallRates$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkLiveCallRates$Columns.COUNTRY_CODE.getName() + ", ");
        insert.append(FkContent$FkLiveCallRates$Columns.COUNTRY_ISO.getName() + ", ");
        insert.append(FkContent$FkLiveCallRates$Columns.CALL_RATE.getName() + ", ");
        insert.append(FkContent$FkLiveCallRates$Columns.FLAT_RATE.getName() + " ");

        // Five placeholders, matching the five listed columns.
        insert.append(") VALUES (?, ?, ?, ?, ?)"); // 5

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. _id, call_rate and flat_rate must be
     * present, because a null from getAsLong or getAsDouble throws NullPointerException on
     * unboxing. Missing country fields become "", since bindString rejects null.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkLiveCallRates$Columns.ID.getName()));

		String countryCode = values.getAsString(FkContent$FkLiveCallRates$Columns.COUNTRY_CODE.getName());
		countryCode = countryCode == null ? "" : countryCode;
		insert.bindString(2, countryCode);

		String countryIso = values.getAsString(FkContent$FkLiveCallRates$Columns.COUNTRY_ISO.getName());
		countryIso = countryIso == null ? "" : countryIso;
		insert.bindString(3, countryIso);

		insert.bindDouble(4, values.getAsDouble(FkContent$FkLiveCallRates$Columns.CALL_RATE.getName()));
		insert.bindDouble(5, values.getAsDouble(FkContent$FkLiveCallRates$Columns.FLAT_RATE.getName()));
	}

}
