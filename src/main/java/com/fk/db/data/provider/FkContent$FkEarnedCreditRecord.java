package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkEarnedCreditRecord table; all members are static.
 */
public final class FkContent$FkEarnedCreditRecord extends FkContent {
    private static final String TAG = FkContent$FkEarnedCreditRecord.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkEarnedCreditRecord");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkEarnedCreditRecord$Columns.ID.getName(),
        FkContent$FkEarnedCreditRecord$Columns.CREDIT_VIRTUAL.getName(),
        FkContent$FkEarnedCreditRecord$Columns.CREDIT_DOLLAR.getName(),
        FkContent$FkEarnedCreditRecord$Columns.CREDIT_RUPEE.getName(),
        FkContent$FkEarnedCreditRecord$Columns.TRANSACTION_ID.getName(),
        FkContent$FkEarnedCreditRecord$Columns.EARN_MODE.getName(),
        FkContent$FkEarnedCreditRecord$Columns.IS_PENDING.getName(),
    };

    private FkContent$FkEarnedCreditRecord() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE fkEarnedCreditRecord (");
        // Every column ends with ", " because the PRIMARY KEY clause follows. An integer _id as
        // the sole key is SQLite's rowid alias.
        sql.append(FkContent$FkEarnedCreditRecord$Columns.ID.getName() + " " + FkContent$FkEarnedCreditRecord$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkEarnedCreditRecord$Columns.CREDIT_VIRTUAL.getName() + " " + FkContent$FkEarnedCreditRecord$Columns.CREDIT_VIRTUAL.getType() + ", ");
        sql.append(FkContent$FkEarnedCreditRecord$Columns.CREDIT_DOLLAR.getName() + " " + FkContent$FkEarnedCreditRecord$Columns.CREDIT_DOLLAR.getType() + ", ");
        sql.append(FkContent$FkEarnedCreditRecord$Columns.CREDIT_RUPEE.getName() + " " + FkContent$FkEarnedCreditRecord$Columns.CREDIT_RUPEE.getType() + ", ");
        sql.append(FkContent$FkEarnedCreditRecord$Columns.TRANSACTION_ID.getName() + " " + FkContent$FkEarnedCreditRecord$Columns.TRANSACTION_ID.getType() + ", ");
        sql.append(FkContent$FkEarnedCreditRecord$Columns.EARN_MODE.getName() + " " + FkContent$FkEarnedCreditRecord$Columns.EARN_MODE.getType() + ", ");
        sql.append(FkContent$FkEarnedCreditRecord$Columns.IS_PENDING.getName() + " " + FkContent$FkEarnedCreditRecord$Columns.IS_PENDING.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkEarnedCreditRecord$Columns.ID.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The drop discards every credit record. Equal versions pass silently, and a downgrade
        // also throws, so each new version needs a branch here.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkEarnedCreditRecord;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkEarnedCreditRecord ( ");

        insert.append(FkContent$FkEarnedCreditRecord$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkEarnedCreditRecord$Columns.CREDIT_VIRTUAL.getName() + ", ");
        insert.append(FkContent$FkEarnedCreditRecord$Columns.CREDIT_DOLLAR.getName() + ", ");
        insert.append(FkContent$FkEarnedCreditRecord$Columns.CREDIT_RUPEE.getName() + ", ");
        insert.append(FkContent$FkEarnedCreditRecord$Columns.TRANSACTION_ID.getName() + ", ");
        insert.append(FkContent$FkEarnedCreditRecord$Columns.EARN_MODE.getName() + ", ");
        insert.append(FkContent$FkEarnedCreditRecord$Columns.IS_PENDING.getName() + " ");

        // Seven placeholders, one per listed column. The list, this count and bindValues must
        // change together.
        insert.append(") VALUES (?, ?, ?, ?, ?, ?, ?)"); // 7

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. _id, the three credit values and
     * is_pending must be present, because a null from getAsLong or getAsDouble throws
     * NullPointerException on unboxing. Credits are stored as binary doubles, so a value such as
     * 0.1 is not exact.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkEarnedCreditRecord$Columns.ID.getName()));
		insert.bindDouble(2, values.getAsDouble(FkContent$FkEarnedCreditRecord$Columns.CREDIT_VIRTUAL.getName()));
		insert.bindDouble(3, values.getAsDouble(FkContent$FkEarnedCreditRecord$Columns.CREDIT_DOLLAR.getName()));
		insert.bindDouble(4, values.getAsDouble(FkContent$FkEarnedCreditRecord$Columns.CREDIT_RUPEE.getName()));

		// A missing transaction id is stored as "", not NULL, because bindString rejects null.
		String transactionId = values.getAsString(FkContent$FkEarnedCreditRecord$Columns.TRANSACTION_ID.getName());
		transactionId = transactionId == null ? "" : transactionId;
		insert.bindString(5, transactionId);

		String earnMode = values.getAsString(FkContent$FkEarnedCreditRecord$Columns.EARN_MODE.getName());
		earnMode = earnMode == null ? "" : earnMode;
		insert.bindString(6, earnMode);

		insert.bindLong(7, values.getAsLong(FkContent$FkEarnedCreditRecord$Columns.IS_PENDING.getName()));
	}

}
