package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkBuyCreditsOfferLists table; all members are static,
 * hence the private constructor.
 */
public final class FkContent$FkBuyCreditsOfferLists extends FkContent {
    private static final String TAG = FkContent$FkBuyCreditsOfferLists.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkBuyCreditsOfferLists");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkBuyCreditsOfferLists$Columns.ID.getName(),
        FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_RUPEES.getName(),
        FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_RUPEES.getName(),
        FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_DOLLARS.getName(),
        FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_DOLLARS.getName(),
    };

    private FkContent$FkBuyCreditsOfferLists() {
        super();
    }

    /**
     * Creates the table in the database.
     * @param db Database to create the table on.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE fkBuyCreditsOfferLists (");
        // Every column ends with ", " because the PRIMARY KEY clause follows. With _id declared
        // integer and as the sole key, SQLite makes it the rowid alias.
        sql.append(FkContent$FkBuyCreditsOfferLists$Columns.ID.getName() + " " + FkContent$FkBuyCreditsOfferLists$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_RUPEES.getName() + " " + FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_RUPEES.getType() + ", ");
        sql.append(FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_RUPEES.getName() + " " + FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_RUPEES.getType() + ", ");
        sql.append(FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_DOLLARS.getName() + " " + FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_DOLLARS.getType() + ", ");
        sql.append(FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_DOLLARS.getName() + " " + FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_DOLLARS.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkBuyCreditsOfferLists$Columns.ID.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Dropping the table discards every row. Equal versions pass silently, while any other
        // change, a downgrade included, throws. A new schema version therefore needs its own
        // branch here.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkBuyCreditsOfferLists;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkBuyCreditsOfferLists ( ");

        insert.append(FkContent$FkBuyCreditsOfferLists$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_RUPEES.getName() + ", ");
        insert.append(FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_RUPEES.getName() + ", ");
        insert.append(FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_DOLLARS.getName() + ", ");
        insert.append(FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_DOLLARS.getName() + " ");

        // The placeholder count must equal the column list above (5), and the last column takes no
        // comma.
        insert.append(") VALUES (?, ?, ?, ?, ?)"); // 5

        return insert.toString();
    }

    /**
     * Binds in getInsertSql column order, with 1-based indices. All five keys must be present: a
     * missing one makes getAsLong or getAsDouble return null, and unboxing it throws
     * NullPointerException.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkBuyCreditsOfferLists$Columns.ID.getName()));
		insert.bindDouble(2, values.getAsDouble(FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_RUPEES.getName()));
		insert.bindDouble(3, values.getAsDouble(FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_RUPEES.getName()));
		insert.bindDouble(4, values.getAsDouble(FkContent$FkBuyCreditsOfferLists$Columns.CREDIT_IN_DOLLARS.getName()));
		insert.bindDouble(5, values.getAsDouble(FkContent$FkBuyCreditsOfferLists$Columns.OFFER_IN_DOLLARS.getName()));
	}

}
