package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Schema, URI and insert helpers for the fkContacts table; all members are static.
 */
public final class FkContent$FkContacts extends FkContent {
    private static final String TAG = FkContent$FkContacts.class.getSimpleName();

    /**
     * The URI used to access this data
     */
    public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkContacts");

    /**
     * The Default projection given all columns
     */
    public static final String[] PROJECTION = new String[] {
        FkContent$FkContacts$Columns.ID.getName(),
        FkContent$FkContacts$Columns.CONTACT_ID.getName(),
        FkContent$FkContacts$Columns.NAME.getName(),
        FkContent$FkContacts$Columns.NUMBER.getName(),
        FkContent$FkContacts$Columns.NUMBER_INTERNATIONAL.getName(),
        FkContent$FkContacts$Columns.NUMBER_NATIONAL.getName(),
        FkContent$FkContacts$Columns.NUMBER_E164.getName(),
        FkContent$FkContacts$Columns.NUMBER_TYPE.getName(),
        FkContent$FkContacts$Columns.FORMATTED_NUMBER.getName(),
        FkContent$FkContacts$Columns.COUNTRY_ISO.getName(),
        FkContent$FkContacts$Columns.COUNTRY_CODE.getName(),
        FkContent$FkContacts$Columns.LABEL.getName(),
        FkContent$FkContacts$Columns.TYPE.getName(),
        FkContent$FkContacts$Columns.LOOK_UP_KEY.getName(),
        FkContent$FkContacts$Columns.IS_LOCAL.getName(),
        FkContent$FkContacts$Columns.IS_INTERNATIONAL.getName(),
        FkContent$FkContacts$Columns.CALL_RATE.getName(),
        FkContent$FkContacts$Columns.CITY_CODE.getName(),
    };

    private FkContent$FkContacts() {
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
        sql.append("CREATE TABLE fkContacts (");
        // Every column ends with ", " because the key and UNIQUE clauses follow. An integer _id as
        // the sole primary key is SQLite's rowid alias.
        sql.append(FkContent$FkContacts$Columns.ID.getName() + " " + FkContent$FkContacts$Columns.ID.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.CONTACT_ID.getName() + " " + FkContent$FkContacts$Columns.CONTACT_ID.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.NAME.getName() + " " + FkContent$FkContacts$Columns.NAME.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.NUMBER.getName() + " " + FkContent$FkContacts$Columns.NUMBER.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.NUMBER_INTERNATIONAL.getName() + " " + FkContent$FkContacts$Columns.NUMBER_INTERNATIONAL.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.NUMBER_NATIONAL.getName() + " " + FkContent$FkContacts$Columns.NUMBER_NATIONAL.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.NUMBER_E164.getName() + " " + FkContent$FkContacts$Columns.NUMBER_E164.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.NUMBER_TYPE.getName() + " " + FkContent$FkContacts$Columns.NUMBER_TYPE.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.FORMATTED_NUMBER.getName() + " " + FkContent$FkContacts$Columns.FORMATTED_NUMBER.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.COUNTRY_ISO.getName() + " " + FkContent$FkContacts$Columns.COUNTRY_ISO.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.COUNTRY_CODE.getName() + " " + FkContent$FkContacts$Columns.COUNTRY_CODE.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.LABEL.getName() + " " + FkContent$FkContacts$Columns.LABEL.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.TYPE.getName() + " " + FkContent$FkContacts$Columns.TYPE.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.LOOK_UP_KEY.getName() + " " + FkContent$FkContacts$Columns.LOOK_UP_KEY.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.IS_LOCAL.getName() + " " + FkContent$FkContacts$Columns.IS_LOCAL.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.IS_INTERNATIONAL.getName() + " " + FkContent$FkContacts$Columns.IS_INTERNATIONAL.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.CALL_RATE.getName() + " " + FkContent$FkContacts$Columns.CALL_RATE.getType() + ", ");
        sql.append(FkContent$FkContacts$Columns.CITY_CODE.getName() + " " + FkContent$FkContacts$Columns.CITY_CODE.getType() + ", ");
        sql.append("PRIMARY KEY (" + FkContent$FkContacts$Columns.ID.getName() + "), ");
        // Only one row may hold a given number, so a second insert with the same number violates
        // this constraint. bindValues stores a missing number as "", so at most one row can lack a
        // number.
        sql.append("UNIQUE (" + FkContent$FkContacts$Columns.NUMBER.getName() + ")");

        sql.append(");");
        db.execSQL(sql.toString());

        // The indexes are created after the table and without IF NOT EXISTS, so createTable must
        // only run where they are absent. The DROP TABLE in onUpgrade removes them along with the
        // table.
        StringBuilder indexSql = new StringBuilder();
        indexSql.append("CREATE INDEX fkContacts_contact_id on fkContacts("
                + FkContent$FkContacts$Columns.CONTACT_ID.getName() + ");");

        db.execSQL(indexSql.toString());

        indexSql = new StringBuilder();
        indexSql.append("CREATE INDEX fkContacts_name on fkContacts("
                + FkContent$FkContacts$Columns.NAME.getName() + ");");

        db.execSQL(indexSql.toString());
    }

    /**
     * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The drop removes all rows and both indexes before createTable rebuilds them. Equal
        // versions pass silently, and a downgrade also throws.
        if (oldVersion < 1) {
            Log.i(TAG, "Upgrading from version " + 
                  oldVersion + " to " +
                  newVersion + ", data will be lost!");

            db.execSQL("DROP TABLE IF EXISTS fkContacts;");
            createTable(db);
            return;
        }
        if (oldVersion != newVersion) {
            throw new IllegalStateException("Error upgrading the database to version " + newVersion);
        }
    }

    static String getInsertSql() {
        StringBuilder insert = new StringBuilder();
        insert.append("INSERT INTO fkContacts ( ");

        insert.append(FkContent$FkContacts$Columns.ID.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.CONTACT_ID.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.NAME.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.NUMBER.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.NUMBER_INTERNATIONAL.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.NUMBER_NATIONAL.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.NUMBER_E164.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.NUMBER_TYPE.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.FORMATTED_NUMBER.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.COUNTRY_ISO.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.COUNTRY_CODE.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.LABEL.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.TYPE.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.LOOK_UP_KEY.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.IS_LOCAL.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.IS_INTERNATIONAL.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.CALL_RATE.getName() + ", ");
        insert.append(FkContent$FkContacts$Columns.CITY_CODE.getName() + " ");

        // 18 placeholders, one per listed column. Adding a column means updating this list, this
        // count and bindValues together.
        insert.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); // 18

        return insert.toString();
    }

    /**
     * Binds in getInsertSql order, with 1-based indices. Null or missing text values become ""
     * rather than SQL NULL. _id, contact_id, is_local, is_international and call_rate must be
     * present, because a null from getAsLong or getAsDouble throws NullPointerException on
     * unboxing.
     */
    static void bindValues(SQLiteStatement insert, ContentValues values) {
		insert.bindLong(1, values.getAsLong(FkContent$FkContacts$Columns.ID.getName()));
		insert.bindLong(2, values.getAsLong(FkContent$FkContacts$Columns.CONTACT_ID.getName()));

		String name = values.getAsString(FkContent$FkContacts$Columns.NAME.getName());
		// The empty string keeps the value non-null, because bindString rejects null.
		name = name == null ? "" : name;
		insert.bindString(3, name);

		String number = values.getAsString(FkContent$FkContacts$Columns.NUMBER.getName());
		number = number == null ? "" : number;
		insert.bindString(4, number);

		String numberInternational = values.getAsString(FkContent$FkContacts$Columns.NUMBER_INTERNATIONAL.getName());
		numberInternational = numberInternational == null ? "" : numberInternational;
		insert.bindString(5, numberInternational);

		String numberNational = values.getAsString(FkContent$FkContacts$Columns.NUMBER_NATIONAL.getName());
		numberNational = numberNational == null ? "" : numberNational;
		insert.bindString(6, numberNational);

		String numberE164 = values.getAsString(FkContent$FkContacts$Columns.NUMBER_E164.getName());
		numberE164 = numberE164 == null ? "" : numberE164;
		insert.bindString(7, numberE164);

		String numberType = values.getAsString(FkContent$FkContacts$Columns.NUMBER_TYPE.getName());
		numberType = numberType == null ? "" : numberType;
		insert.bindString(8, numberType);

		String formattedNumber = values.getAsString(FkContent$FkContacts$Columns.FORMATTED_NUMBER.getName());
		formattedNumber = formattedNumber == null ? "" : formattedNumber;
		insert.bindString(9, formattedNumber);

		String countryIso = values.getAsString(FkContent$FkContacts$Columns.COUNTRY_ISO.getName());
		countryIso = countryIso == null ? "" : countryIso;
		insert.bindString(10, countryIso);

		String countryCode = values.getAsString(FkContent$FkContacts$Columns.COUNTRY_CODE.getName());
		countryCode = countryCode == null ? "" : countryCode;
		insert.bindString(11, countryCode);

		String label = values.getAsString(FkContent$FkContacts$Columns.LABEL.getName());
		label = label == null ? "" : label;
		insert.bindString(12, label);

		String type = values.getAsString(FkContent$FkContacts$Columns.TYPE.getName());
		type = type == null ? "" : type;
		insert.bindString(13, type);

		String lookUpKey = values.getAsString(FkContent$FkContacts$Columns.LOOK_UP_KEY.getName());
		lookUpKey = lookUpKey == null ? "" : lookUpKey;
		insert.bindString(14, lookUpKey);

		// Unlike the text columns, these have no null fallback.
		insert.bindLong(15, values.getAsLong(FkContent$FkContacts$Columns.IS_LOCAL.getName()));
		insert.bindLong(16, values.getAsLong(FkContent$FkContacts$Columns.IS_INTERNATIONAL.getName()));
		insert.bindDouble(17, values.getAsDouble(FkContent$FkContacts$Columns.CALL_RATE.getName()));

		String cityCode = values.getAsString(FkContent$FkContacts$Columns.CITY_CODE.getName());
		cityCode = cityCode == null ? "" : cityCode;
		insert.bindString(18, cityCode);
	}

}
