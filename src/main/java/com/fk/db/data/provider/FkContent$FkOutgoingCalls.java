package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkOutgoingCalls table; all members are static.
 */
public final class FkContent$FkOutgoingCalls extends FkContent {
    private static final String TAG = FkContent$FkOutgoingCalls.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkOutgoingCalls");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkOutgoingCalls$Columns.ID.getName(),
        FkContent$FkOutgoingCalls$Columns.FK_ID.getName(),
        FkContent$FkOutgoingCalls$Columns.NAME.getName(),
        FkContent$FkOutgoingCalls$Columns.NUMBER.getName(),
        FkContent$FkOutgoingCalls$Columns.COUNTRY_ISO.getName(),
        FkContent$FkOutgoingCalls$Columns.COUNTRY_CODE.getName(),
        FkContent$FkOutgoingCalls$Columns.CONTACT_ID.getName(),
        FkContent$FkOutgoingCalls$Columns.CALLED_AT.getName(),
        FkContent$FkOutgoingCalls$Columns.DURATION.getName(),
        FkContent$FkOutgoingCalls$Columns.REQUEST_MODE.getName(),
        FkContent$FkOutgoingCalls$Columns.STATE.getName(),
        FkContent$FkOutgoingCalls$Columns.IS_DEDUCTION_PENDING.getName(),
        FkContent$FkOutgoingCalls$Columns.REQUEST_QUEUE_ROW_ID.getName(),
        FkContent$FkOutgoingCalls$Columns.SPENT_CREDIT_IN_DOLLARS.getName(),
    };

    private FkContent$FkOutgoingCalls() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // The table name appears literally here, in onUpgrade and in getInsertSql, so a rename
        // must change all three.
        sql.append("CREATE TABLE fkOutgoingCalls (");
        // Every column ends with ", " because the PRIMARY KEY clause follows. An integer _id as
        // the sole key is SQLite's rowid alias.
        sql.append(FkContent$FkOutgoingCalls$Columns.ID.getName() + " " + FkContent$FkOutgoingCalls$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.FK_ID.getName() + " " + FkContent$FkOutgoingCalls$Columns.FK_ID.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.NAME.getName() + " " + FkContent$FkOutgoingCalls$Columns.NAME.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.NUMBER.getName() + " " + FkContent$FkOutgoingCalls$Columns.NUMBER.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.COUNTRY_ISO.getName() + " " + FkContent$FkOutgoingCalls$Columns.COUNTRY_ISO.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.COUNTRY_CODE.getName() + " " + FkContent$FkOutgoingCalls$Columns.COUNTRY_CODE.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.CONTACT_ID.getName() + " " + FkContent$FkOutgoingCalls$Columns.CONTACT_ID.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.CALLED_AT.getName() + " " + FkContent$FkOutgoingCalls$Columns.CALLED_AT.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.DURATION.getName() + " " + FkContent$FkOutgoingCalls$Columns.DURATION.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.REQUEST_MODE.getName() + " " + FkContent$FkOutgoingCalls$Columns.REQUEST_MODE.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.STATE.getName() + " " + FkContent$FkOutgoingCalls$Columns.STATE.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.IS_DEDUCTION_PENDING.getName() + " " + FkContent$FkOutgoingCalls$Columns.IS_DEDUCTION_PENDING.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.REQUEST_QUEUE_ROW_ID.getName() + " " + FkContent$FkOutgoingCalls$Columns.REQUEST_QUEUE_ROW_ID.getType() + ", ");
        sql.append(FkContent$FkOutgoingCalls$Columns.SPENT_CREDIT_IN_DOLLARS.getName() + " " + FkContent$FkOutgoingCalls$Columns.SPENT_CREDIT_IN_DOLLARS.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkOutgoingCalls$Columns.ID.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The drop discards every call row. Equal versions pass silently, while any other change,
        // a downgrade included, throws, so a new schema version needs its own branch here.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkOutgoingCalls;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkOutgoingCalls ( ");

        insert.append(FkContent$FkOutgoingCalls$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.FK_ID.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.NAME.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.NUMBER.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.COUNTRY_ISO.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.COUNTRY_CODE.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.CONTACT_ID.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.CALLED_AT.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.DURATION.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.REQUEST_MODE.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.STATE.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.IS_DEDUCTION_PENDING.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.REQUEST_QUEUE_ROW_ID.getName() + ", ");
        insert.append(FkContent$FkOutgoingCalls$Columns.SPENT_CREDIT_IN_DOLLARS.getName() + " ");

        // 14 placeholders. This count, the column list and the bindValues indices must change
        // together, or values land in the wrong columns.
        insert.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); // 14

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. Only name, number, country_iso and
     * country_code have a "" fallback. Every other key must be present, since a null from
     * getAsLong or getAsDouble throws NullPointerException on unboxing.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkOutgoingCalls$Columns.ID.getName()));
		insert.bindLong(2, values.getAsLong(FkContent$FkOutgoingCalls$Columns.FK_ID.getName()));

		// Missing text values become "" because bindString rejects null.
		String name = values.getAsString(FkContent$FkOutgoingCalls$Columns.NAME.getName());
		name = name == null ? "" : name;
		insert.bindString(3, name);

		String number = values.getAsString(FkContent$FkOutgoingCalls$Columns.NUMBER.getName());
		number = number == null ? "" : number;
		insert.bindString(4, number);

		String countryIso = values.getAsString(FkContent$FkOutgoingCalls$Columns.COUNTRY_ISO.getName());
		countryIso = countryIso == null ? "" : countryIso;
		insert.bindString(5, countryIso);

		String countryCode = values.getAsString(FkContent$FkOutgoingCalls$Columns.COUNTRY_CODE.getName());
		countryCode = countryCode == null ? "" : countryCode;
		insert.bindString(6, countryCode);

		// contactId has no null fallback, so every call row must carry some contactId value or the
		// insert throws NullPointerException.
		insert.bindLong(7, values.getAsLong(FkContent$FkOutgoingCalls$Columns.CONTACT_ID.getName()));
		insert.bindLong(8, values.getAsLong(FkContent$FkOutgoingCalls$Columns.CALLED_AT.getName()));
		insert.bindLong(9, values.getAsLong(FkContent$FkOutgoingCalls$Columns.DURATION.getName()));
		insert.bindLong(10, values.getAsLong(FkContent$FkOutgoingCalls$Columns.REQUEST_MODE.getName()));
		insert.bindLong(11, values.getAsLong(FkContent$FkOutgoingCalls$Columns.STATE.getName()));
		insert.bindLong(12, values.getAsLong(FkContent$FkOutgoingCalls$Columns.IS_DEDUCTION_PENDING.getName()));
		insert.bindLong(13, values.getAsLong(FkContent$FkOutgoingCalls$Columns.REQUEST_QUEUE_ROW_ID.getName()));
		// Spent credit is stored as a double, so adding 0.1 and 0.2 gives 0.30000000000000004
		// rather than 0.3.
		insert.bindDouble(14, values.getAsDouble(FkContent$FkOutgoingCalls$Columns.SPENT_CREDIT_IN_DOLLARS.getName()));
	}

}
