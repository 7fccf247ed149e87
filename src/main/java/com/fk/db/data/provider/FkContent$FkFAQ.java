package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkFAQ table; all members are static.
 */
public final class FkContent$FkFAQ extends FkContent {
    private static final String TAG = FkContent$FkFAQ.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkFAQ");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkFAQ$Columns.ID.getName(),
        FkContent$FkFAQ$Columns.QUESTION.getName(),
        FkContent$FkFAQ$Columns.ANSWER.getName(),
    };

    private FkContent$FkFAQ() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE fkFAQ (");
        // Every column ends with ", " because the PRIMARY KEY clause follows. An integer _id as
        // the sole key is SQLite's rowid alias.
        sql.append(FkContent$FkFAQ$Columns.ID.getName() + " " + FkContent$FkFAQ$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkFAQ$Columns.QUESTION.getName() + " " + FkContent$FkFAQ$Columns.QUESTION.getType() + ", ");
        sql.append(FkContent$FkFAQ$Columns.ANSWER.getName() + " " + FkContent$FkFAQ$Columns.ANSWER.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkFAQ$Columns.ID.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The drop discards every row. Equal versions pass silently, and a downgrade also throws.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkFAQ;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkFAQ ( ");

        insert.append(FkContent$FkFAQ$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkFAQ$Columns.QUESTION.getName() + ", ");
        insert.append(FkContent$FkFAQ$Columns.ANSWER.getName() + " ");

        insert.append(") VALUES (?, ?, ?)"); // 3

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. _id must be present, or unboxing its null
     * throws NullPointerException. A missing question or answer is stored as "" because bindString
     * rejects null.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkFAQ$Columns.ID.getName()));

		String question = values.getAsString(FkContent$FkFAQ$Columns.QUESTION.getName());
		question = question == null ? "" : question;
		insert.bindString(2, question);

		String answer = values.getAsString(FkContent$FkFAQ$Columns.ANSWER.getName());
		answer = answer == null ? "" : answer;
		insert.bindString(3, answer);
	}

}
