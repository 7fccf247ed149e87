/*
 * Defines the SQLite schema of FkProvider's tables. There are nine nested holder classes, one per
 * table, and each CONTENT_URI path matches its table name. In each holder, a Columns enum pairs
 * every column name with its SQL type, and the other members read from it. PROJECTION lists the
 * names for queries. createTable emits the CREATE TABLE statement, plus two indexes for fkContacts
 * only. getInsertSql emits a positional INSERT with one placeholder per column, and bindValues
 * copies one ContentValues row into such a statement in that same order. onUpgrade rebuilds a
 * table only when the stored version is below 1 and throws on any other version change.
 */
package com.fk.db.data.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

/**
 * Super class for the tables of FkProvider.
 */
public abstract class FkContent {

	/**
	 * The content URI of FkProvider
	 */
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.fk.db.provider.FkProvider");

	/**
	 * Package-private, so only classes in this package can extend FkContent. The nested table
	 * holders reach it through super() in their private constructors.
	 */
	FkContent() {
	}

    /**
     * Schema and insert helpers for the fkContacts table. It is the only table here given indexes
     * and a uniqueness rule beyond its primary key. Rows mix text fields with two integer flags
     * and a real rate.
     */
    public static final class FkContacts extends FkContent {
        /**
         * Log tag, used only by onUpgrade when it drops and rebuilds the table.
         */
        private static final String TAG = FkContacts.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkContacts");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.CONTACT_ID.getName(),
            Columns.NAME.getName(),
            Columns.NUMBER.getName(),
            Columns.NUMBER_INTERNATIONAL.getName(),
            Columns.NUMBER_NATIONAL.getName(),
            Columns.NUMBER_E164.getName(),
            Columns.NUMBER_TYPE.getName(),
            Columns.FORMATTED_NUMBER.getName(),
            Columns.COUNTRY_ISO.getName(),
            Columns.COUNTRY_CODE.getName(),
            Columns.LABEL.getName(),
            Columns.TYPE.getName(),
            Columns.LOOK_UP_KEY.getName(),
            Columns.IS_LOCAL.getName(),
            Columns.IS_INTERNATIONAL.getName(),
            Columns.CALL_RATE.getName(),
            Columns.CITY_CODE.getName(),
        };

        /**
         * Private, so the holder is never instantiated; every member is static and is used through
         * the class.
         */
        private FkContacts() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            // Assembles the DDL from the Columns enum, for example "CREATE TABLE fkContacts (_id
            // integer, contact_id integer, name text, ...". The statement ends with two
            // constraints rather than a column, which is why every column entry can end in a
            // comma.
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE fkContacts (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.CONTACT_ID.getName() + " " + Columns.CONTACT_ID.getType() + ", ");
            sql.append(Columns.NAME.getName() + " " + Columns.NAME.getType() + ", ");
            sql.append(Columns.NUMBER.getName() + " " + Columns.NUMBER.getType() + ", ");
            sql.append(Columns.NUMBER_INTERNATIONAL.getName() + " " + Columns.NUMBER_INTERNATIONAL.getType() + ", ");
            sql.append(Columns.NUMBER_NATIONAL.getName() + " " + Columns.NUMBER_NATIONAL.getType() + ", ");
            sql.append(Columns.NUMBER_E164.getName() + " " + Columns.NUMBER_E164.getType() + ", ");
            sql.append(Columns.NUMBER_TYPE.getName() + " " + Columns.NUMBER_TYPE.getType() + ", ");
            sql.append(Columns.FORMATTED_NUMBER.getName() + " " + Columns.FORMATTED_NUMBER.getType() + ", ");
            sql.append(Columns.COUNTRY_ISO.getName() + " " + Columns.COUNTRY_ISO.getType() + ", ");
            sql.append(Columns.COUNTRY_CODE.getName() + " " + Columns.COUNTRY_CODE.getType() + ", ");
            sql.append(Columns.LABEL.getName() + " " + Columns.LABEL.getType() + ", ");
            sql.append(Columns.TYPE.getName() + " " + Columns.TYPE.getType() + ", ");
            sql.append(Columns.LOOK_UP_KEY.getName() + " " + Columns.LOOK_UP_KEY.getType() + ", ");
            sql.append(Columns.IS_LOCAL.getName() + " " + Columns.IS_LOCAL.getType() + ", ");
            sql.append(Columns.IS_INTERNATIONAL.getName() + " " + Columns.IS_INTERNATIONAL.getType() + ", ");
            sql.append(Columns.CALL_RATE.getName() + " " + Columns.CALL_RATE.getType() + ", ");
            sql.append(Columns.CITY_CODE.getName() + " " + Columns.CITY_CODE.getType() + ", ");
            // _id is the primary key, so inserting a second row with an _id that already exists
            // fails with a constraint error.
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + "), ");
            // A number may appear in only one row. bindValues stores a missing number as the empty
            // string, so two rows inserted without a number both hold "" and the second one
            // violates this constraint.
            sql.append("UNIQUE (" + Columns.NUMBER.getName() + ")");

            sql.append(");");
            // The table has to exist before the CREATE INDEX statements below are run, because
            // they refer to it.
            db.execSQL(sql.toString());

            // Index on contact_id, so queries that filter or join on that column need not scan the
            // whole table.
            StringBuilder indexSql = new StringBuilder();
            indexSql.append("CREATE INDEX fkContacts_contact_id on fkContacts("
                    + Columns.CONTACT_ID.getName() + ");");

            db.execSQL(indexSql.toString());

            // A new builder is created so that the text of the first index does not carry over
            // into the second statement.
            indexSql = new StringBuilder();
            // Second index, on name, for lookups by contact name.
            indexSql.append("CREATE INDEX fkContacts_name on fkContacts("
                    + Columns.NAME.getName() + ");");

            db.execSQL(indexSql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Any stored version below 1, such as 0, is treated as unusable: the table is rebuilt
            // from scratch and its rows are discarded.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                // IF EXISTS keeps the drop from failing when the table was never created. Dropping
                // the table also drops its indexes, and createTable then recreates both the table
                // and the two indexes.
                db.execSQL("DROP TABLE IF EXISTS fkContacts;");
                createTable(db);
                // Returning here skips the version comparison below, so an upgrade from 0 to 3
                // rebuilds the table instead of throwing.
                return;
            }
            // From version 1 upward, only an unchanged version passes. 1 to 1 does nothing, while
            // 1 to 2 or 2 to 1 throws IllegalStateException and leaves the table untouched.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Builds the INSERT text with one positional placeholder per column. The order of the
         * column list fixes the placeholder index each column takes, and bindValues binds by those
         * indexes. Reordering columns here without changing bindValues the same way stores values
         * in the wrong columns.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkContacts ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.CONTACT_ID.getName() + ", ");
            insert.append(Columns.NAME.getName() + ", ");
            insert.append(Columns.NUMBER.getName() + ", ");
            insert.append(Columns.NUMBER_INTERNATIONAL.getName() + ", ");
            insert.append(Columns.NUMBER_NATIONAL.getName() + ", ");
            insert.append(Columns.NUMBER_E164.getName() + ", ");
            insert.append(Columns.NUMBER_TYPE.getName() + ", ");
            insert.append(Columns.FORMATTED_NUMBER.getName() + ", ");
            insert.append(Columns.COUNTRY_ISO.getName() + ", ");
            insert.append(Columns.COUNTRY_CODE.getName() + ", ");
            insert.append(Columns.LABEL.getName() + ", ");
            insert.append(Columns.TYPE.getName() + ", ");
            insert.append(Columns.LOOK_UP_KEY.getName() + ", ");
            insert.append(Columns.IS_LOCAL.getName() + ", ");
            insert.append(Columns.IS_INTERNATIONAL.getName() + ", ");
            insert.append(Columns.CALL_RATE.getName() + ", ");
            // The last column ends with a space instead of a comma, so the list closes cleanly
            // before the VALUES clause.
            insert.append(Columns.CITY_CODE.getName() + " ");

            // The number of question marks has to equal the number of columns listed above; SQLite
            // rejects an INSERT whose value count and column count differ.
            insert.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); // 18

            return insert.toString();
        }

        /**
         * Fills the placeholders of getInsertSql's statement from one ContentValues row, by
         * position. The numeric keys _id, contact_id, is_local, is_international and call_rate are
         * required. getAsLong and getAsDouble return null when a key is missing or its value
         * cannot be read as a number, and unboxing that null throws NullPointerException. Text
         * keys are optional and fall back to the empty string.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));
    		insert.bindLong(2, values.getAsLong(Columns.CONTACT_ID.getName()));

    		String name = values.getAsString(Columns.NAME.getName());
    		// bindString rejects null, so a missing name is stored as empty text. Through this
    		// method the column therefore never holds SQL NULL.
    		name = name == null ? "" : name;
    		insert.bindString(3, name);

    		String number = values.getAsString(Columns.NUMBER.getName());
    		// The empty string counts as a real value for the UNIQUE(number) constraint, so only
    		// one row can be inserted without a number.
    		number = number == null ? "" : number;
    		insert.bindString(4, number);

    		String numberInternational = values.getAsString(Columns.NUMBER_INTERNATIONAL.getName());
    		numberInternational = numberInternational == null ? "" : numberInternational;
    		insert.bindString(5, numberInternational);

    		String numberNational = values.getAsString(Columns.NUMBER_NATIONAL.getName());
    		numberNational = numberNational == null ? "" : numberNational;
    		insert.bindString(6, numberNational);

    		String numberE164 = values.getAsString(Columns.NUMBER_E164.getName());
    		numberE164 = numberE164 == null ? "" : numberE164;
    		insert.bindString(7, numberE164);

    		String numberType = values.getAsString(Columns.NUMBER_TYPE.getName());
    		numberType = numberType == null ? "" : numberType;
    		insert.bindString(8, numberType);

    		String formattedNumber = values.getAsString(Columns.FORMATTED_NUMBER.getName());
    		formattedNumber = formattedNumber == null ? "" : formattedNumber;
    		insert.bindString(9, formattedNumber);

    		String countryIso = values.getAsString(Columns.COUNTRY_ISO.getName());
    		countryIso = countryIso == null ? "" : countryIso;
    		insert.bindString(10, countryIso);

    		String countryCode = values.getAsString(Columns.COUNTRY_CODE.getName());
    		countryCode = countryCode == null ? "" : countryCode;
    		insert.bindString(11, countryCode);

    		String label = values.getAsString(Columns.LABEL.getName());
    		label = label == null ? "" : label;
    		insert.bindString(12, label);

    		String type = values.getAsString(Columns.TYPE.getName());
    		type = type == null ? "" : type;
    		insert.bindString(13, type);

    		String lookUpKey = values.getAsString(Columns.LOOK_UP_KEY.getName());
    		lookUpKey = lookUpKey == null ? "" : lookUpKey;
    		insert.bindString(14, lookUpKey);

    		// Both flag columns are bound as longs and are required; a missing key throws as
    		// described for _id rather than defaulting to 0.
    		insert.bindLong(15, values.getAsLong(Columns.IS_LOCAL.getName()));
    		insert.bindLong(16, values.getAsLong(Columns.IS_INTERNATIONAL.getName()));
    		// call_rate is declared real, and bindDouble keeps fractional rates such as 0.015
    		// intact.
    		insert.bindDouble(17, values.getAsDouble(Columns.CALL_RATE.getName()));

    		String cityCode = values.getAsString(Columns.CITY_CODE.getName());
    		cityCode = cityCode == null ? "" : cityCode;
    		insert.bindString(18, cityCode);
    	}

        /**
         * Single source of this table's column names and SQL types; PROJECTION, createTable,
         * getInsertSql and bindValues all read from it. Renaming a column changes the generated
         * schema. However, onUpgrade rebuilds only tables stored below version 1, so an existing
         * database keeps the old column name.
         */
        public enum Columns {
            ID("_id", "integer"),
            CONTACT_ID("contact_id", "integer"),
            NAME("name", "text"),
            NUMBER("number", "text"),
            NUMBER_INTERNATIONAL("number_international", "text"),
            NUMBER_NATIONAL("number_national", "text"),
            NUMBER_E164("number_e164", "text"),
            NUMBER_TYPE("number_type", "text"),
            FORMATTED_NUMBER("formatted_number", "text"),
            COUNTRY_ISO("country_iso", "text"),
            COUNTRY_CODE("country_code", "text"),
            LABEL("label", "text"),
            TYPE("type", "text"),
            LOOK_UP_KEY("look_up_key", "text"),
            IS_LOCAL("is_local","integer"),
            IS_INTERNATIONAL("is_international","integer"),
            CALL_RATE("call_rate","real"),
            CITY_CODE("city_code","text")
            ;

            /**
             * Column name as written into SQL and into PROJECTION; queries must use this exact
             * string.
             */
            private final String mName;
            /**
             * SQL type used only by createTable. bindValues picks its own bind method per column
             * and does not consult it, so the two must be kept in step by hand.
             */
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

    }

    /**
     * Schema and insert helpers for fkOutgoingCalls, with no index or unique constraint beyond
     * _id. Most columns are integers, the name and country fields are text, and
     * spent_credit_in_dollars is real.
     */
    public static final class FkOutgoingCalls extends FkContent {
        /**
         * Log tag for the rebuild message in onUpgrade.
         */
        private static final String TAG = FkOutgoingCalls.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkOutgoingCalls");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.FK_ID.getName(),
            Columns.NAME.getName(),
            Columns.NUMBER.getName(),
            Columns.COUNTRY_ISO.getName(),
            Columns.COUNTRY_CODE.getName(),
            Columns.CONTACT_ID.getName(),
            Columns.CALLED_AT.getName(),
            Columns.DURATION.getName(),
            Columns.REQUEST_MODE.getName(),
            Columns.STATE.getName(),
            Columns.IS_DEDUCTION_PENDING.getName(),
            Columns.REQUEST_QUEUE_ROW_ID.getName(),
            Columns.SPENT_CREDIT_IN_DOLLARS.getName(),
        };

        /**
         * Private constructor; the class has no instances and all of its members are static.
         */
        private FkOutgoingCalls() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            // Produces "CREATE TABLE fkOutgoingCalls (_id integer, fkId integer, name text, ...".
            // Unlike fkContacts, no indexes are created, so filtering by state or calledAt reads
            // the whole table.
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE fkOutgoingCalls (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.FK_ID.getName() + " " + Columns.FK_ID.getType() + ", ");
            sql.append(Columns.NAME.getName() + " " + Columns.NAME.getType() + ", ");
            sql.append(Columns.NUMBER.getName() + " " + Columns.NUMBER.getType() + ", ");
            sql.append(Columns.COUNTRY_ISO.getName() + " " + Columns.COUNTRY_ISO.getType() + ", ");
            sql.append(Columns.COUNTRY_CODE.getName() + " " + Columns.COUNTRY_CODE.getType() + ", ");
            sql.append(Columns.CONTACT_ID.getName() + " " + Columns.CONTACT_ID.getType() + ", ");
            sql.append(Columns.CALLED_AT.getName() + " " + Columns.CALLED_AT.getType() + ", ");
            sql.append(Columns.DURATION.getName() + " " + Columns.DURATION.getType() + ", ");
            sql.append(Columns.REQUEST_MODE.getName() + " " + Columns.REQUEST_MODE.getType() + ", ");
            sql.append(Columns.STATE.getName() + " " + Columns.STATE.getType() + ", ");
            sql.append(Columns.IS_DEDUCTION_PENDING.getName() + " " + Columns.IS_DEDUCTION_PENDING.getType() + ", ");
            sql.append(Columns.REQUEST_QUEUE_ROW_ID.getName() + " " + Columns.REQUEST_QUEUE_ROW_ID.getType() + ", ");
            sql.append(Columns.SPENT_CREDIT_IN_DOLLARS.getName() + " " + Columns.SPENT_CREDIT_IN_DOLLARS.getType() + ", ");
            // PRIMARY KEY closes the list, which is why every column entry above ends with a
            // comma.
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Same rebuild rule as the other tables: a stored version below 1 drops the table,
            // losing every row in it, and recreates it empty.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkOutgoingCalls;");
                createTable(db);
                // Return before the equality check; otherwise an upgrade from 0 to 2 would throw
                // right after the rebuild.
                return;
            }
            // For versions 1 and above, any difference between old and new throws
            // IllegalStateException. Equal versions leave the table untouched.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * The column order here sets placeholder positions 1 to 14, which bindValues relies on.
         * For example, contactId is seventh, so it receives whatever bindValues binds at index 7.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkOutgoingCalls ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.FK_ID.getName() + ", ");
            insert.append(Columns.NAME.getName() + ", ");
            insert.append(Columns.NUMBER.getName() + ", ");
            insert.append(Columns.COUNTRY_ISO.getName() + ", ");
            insert.append(Columns.COUNTRY_CODE.getName() + ", ");
            insert.append(Columns.CONTACT_ID.getName() + ", ");
            insert.append(Columns.CALLED_AT.getName() + ", ");
            insert.append(Columns.DURATION.getName() + ", ");
            insert.append(Columns.REQUEST_MODE.getName() + ", ");
            insert.append(Columns.STATE.getName() + ", ");
            insert.append(Columns.IS_DEDUCTION_PENDING.getName() + ", ");
            insert.append(Columns.REQUEST_QUEUE_ROW_ID.getName() + ", ");
            insert.append(Columns.SPENT_CREDIT_IN_DOLLARS.getName() + " ");

            insert.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"); // 14

            return insert.toString();
        }

        /**
         * Binds one call row by position. Only name, number, country_iso and country_code may be
         * absent, and they become empty text. Every integer column and spent_credit_in_dollars
         * must be present as a number, because a null from getAsLong or getAsDouble is unboxed and
         * throws NullPointerException.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));
    		insert.bindLong(2, values.getAsLong(Columns.FK_ID.getName()));

    		String name = values.getAsString(Columns.NAME.getName());
    		// Null is replaced with empty text because bindString does not accept null.
    		name = name == null ? "" : name;
    		insert.bindString(3, name);

    		String number = values.getAsString(Columns.NUMBER.getName());
    		number = number == null ? "" : number;
    		insert.bindString(4, number);

    		String countryIso = values.getAsString(Columns.COUNTRY_ISO.getName());
    		countryIso = countryIso == null ? "" : countryIso;
    		insert.bindString(5, countryIso);

    		String countryCode = values.getAsString(Columns.COUNTRY_CODE.getName());
    		countryCode = countryCode == null ? "" : countryCode;
    		insert.bindString(6, countryCode);

    		// From here on, each integer column is bound with bindLong and must be present.
    		// contactId, calledAt, duration, requestMode, state, is_deduction_pending and
    		// request_queue_row_id have no default.
    		insert.bindLong(7, values.getAsLong(Columns.CONTACT_ID.getName()));
    		insert.bindLong(8, values.getAsLong(Columns.CALLED_AT.getName()));
    		insert.bindLong(9, values.getAsLong(Columns.DURATION.getName()));
    		insert.bindLong(10, values.getAsLong(Columns.REQUEST_MODE.getName()));
    		insert.bindLong(11, values.getAsLong(Columns.STATE.getName()));
    		insert.bindLong(12, values.getAsLong(Columns.IS_DEDUCTION_PENDING.getName()));
    		insert.bindLong(13, values.getAsLong(Columns.REQUEST_QUEUE_ROW_ID.getName()));
    		// The dollar amount is bound as a double into the real column, so a value like 0.25
    		// keeps its fraction.
    		insert.bindDouble(14, values.getAsDouble(Columns.SPENT_CREDIT_IN_DOLLARS.getName()));
    	}

        /**
         * Column definitions for fkOutgoingCalls. Several names are camelCase (fkId, contactId,
         * calledAt, requestMode) while others use underscores, and queries must use the exact
         * strings from getName.
         */
        public enum Columns {
            ID("_id", "integer"),
            FK_ID("fkId", "integer"),
            NAME("name", "text"),
            NUMBER("number", "text"),
            COUNTRY_ISO("country_iso", "text"),
            COUNTRY_CODE("country_code", "text"),
            CONTACT_ID("contactId", "integer"),
            CALLED_AT("calledAt", "integer"),
            DURATION("duration", "integer"),
            REQUEST_MODE("requestMode", "integer"),
            STATE("state", "integer"),
            IS_DEDUCTION_PENDING("is_deduction_pending","integer"),
            REQUEST_QUEUE_ROW_ID("request_queue_row_id","integer"),
            SPENT_CREDIT_IN_DOLLARS("spent_credit_in_dollars","real")
            ;

            /**
             * Column name as used in SQL text and PROJECTION.
             */
            private final String mName;
            /**
             * SQL type read only when createTable builds the DDL.
             */
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

    }

    /**
     * Schema for fkLiveCallRates: rows keyed by _id that hold a country code and an ISO code as
     * text, plus two real rate columns.
     */
    public static final class FkLiveCallRates extends FkContent {
        /**
         * Log tag for onUpgrade's rebuild message.
         */
        private static final String TAG = FkLiveCallRates.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkLiveCallRates");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.COUNTRY_CODE.getName(),
            Columns.COUNTRY_ISO.getName(),
            Columns.CALL_RATE.getName(),
            Columns.FLAT_RATE.getName(),
        };

        private FkLiveCallRates() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE fkLiveCallRates (_id integer, country_code text, country_iso
            // text, call_rate real, flat_rate real, PRIMARY KEY (_id));".
            sql.append("CREATE TABLE fkLiveCallRates (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.COUNTRY_CODE.getName() + " " + Columns.COUNTRY_CODE.getType() + ", ");
            sql.append(Columns.COUNTRY_ISO.getName() + " " + Columns.COUNTRY_ISO.getType() + ", ");
            sql.append(Columns.CALL_RATE.getName() + " " + Columns.CALL_RATE.getType() + ", ");
            sql.append(Columns.FLAT_RATE.getName() + " " + Columns.FLAT_RATE.getType() + ", ");
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Below version 1, the rate table is dropped and recreated empty, so its rates have to
            // be inserted again afterwards.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkLiveCallRates;");
                createTable(db);
                return;
            }
            // Versions 1 and above are accepted only when unchanged; any other pair throws.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Five columns and five placeholders, in the order bindValues binds them.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkLiveCallRates ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.COUNTRY_CODE.getName() + ", ");
            insert.append(Columns.COUNTRY_ISO.getName() + ", ");
            insert.append(Columns.CALL_RATE.getName() + ", ");
            insert.append(Columns.FLAT_RATE.getName() + " ");

            insert.append(") VALUES (?, ?, ?, ?, ?)"); // 5

            return insert.toString();
        }

        /**
         * country_code is read as a string because this table declares it text. In fkCountries the
         * same column name is integer and bound with bindLong, so the two tables store it
         * differently. _id is a required long.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));

    		String countryCode = values.getAsString(Columns.COUNTRY_CODE.getName());
    		countryCode = countryCode == null ? "" : countryCode;
    		insert.bindString(2, countryCode);

    		String countryIso = values.getAsString(Columns.COUNTRY_ISO.getName());
    		countryIso = countryIso == null ? "" : countryIso;
    		insert.bindString(3, countryIso);

    		// Both rates are required. A missing call_rate or flat_rate makes getAsDouble return
    		// null, and unboxing that null throws.
    		insert.bindDouble(4, values.getAsDouble(Columns.CALL_RATE.getName()));
    		insert.bindDouble(5, values.getAsDouble(Columns.FLAT_RATE.getName()));
    	}

        /**
         * Columns of fkLiveCallRates; createTable, PROJECTION and getInsertSql all list them in
         * this same order.
         */
        public enum Columns {
            ID("_id", "integer"),
            COUNTRY_CODE("country_code", "text"),
            COUNTRY_ISO("country_iso","text"),
            CALL_RATE("call_rate","real"),
            FLAT_RATE("flat_rate","real"),
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

    }

    /**
     * Schema for fkCountries: an integer country code, a country name and an ISO code per row.
     */
    public static final class FkCountries extends FkContent {
        /**
         * Log tag for onUpgrade's rebuild message.
         */
        private static final String TAG = FkCountries.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkCountries");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.COUNTRY_CODE.getName(),
            Columns.COUNTRY_NAME.getName(),
            Columns.COUNTRY_ISO.getName(),
        };

        private FkCountries() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE fkCountries (_id integer, country_code integer, country_name
            // text, country_iso text, PRIMARY KEY (_id));".
            sql.append("CREATE TABLE fkCountries (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.COUNTRY_CODE.getName() + " " + Columns.COUNTRY_CODE.getType() + ", ");
            sql.append(Columns.COUNTRY_NAME.getName() + " " + Columns.COUNTRY_NAME.getType() + ", ");
            sql.append(Columns.COUNTRY_ISO.getName() + " " + Columns.COUNTRY_ISO.getType() + ", ");
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Rebuilds from scratch below version 1, discarding every stored country row.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkCountries;");
                createTable(db);
                return;
            }
            // Any other version change throws, and the table is left as it is.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Placeholders 1 to 4 map to _id, country_code, country_name and country_iso, in that
         * order.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkCountries ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.COUNTRY_CODE.getName() + ", ");
            insert.append(Columns.COUNTRY_NAME.getName() + ", ");
            insert.append(Columns.COUNTRY_ISO.getName() + " ");

            insert.append(") VALUES (?, ?, ?, ?)"); // 4

            return insert.toString();
        }

        /**
         * Both _id and country_code are required longs. A country code supplied as a String such
         * as "44" is parsed by getAsLong. A value that cannot be parsed yields null, and unboxing
         * it throws NullPointerException.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));
    		insert.bindLong(2, values.getAsLong(Columns.COUNTRY_CODE.getName()));

    		// A missing name or ISO code falls back to empty text.
    		String countryName = values.getAsString(Columns.COUNTRY_NAME.getName());
    		countryName = countryName == null ? "" : countryName;
    		insert.bindString(3, countryName);

    		String countryIso = values.getAsString(Columns.COUNTRY_ISO.getName());
    		countryIso = countryIso == null ? "" : countryIso;
    		insert.bindString(4, countryIso);
    	}

        /**
         * country_code is integer here, unlike the text column of the same name in
         * fkLiveCallRates.
         */
        public enum Columns {
            ID("_id", "integer"),
            COUNTRY_CODE("country_code", "integer"),
            COUNTRY_NAME("country_name", "text"),
            COUNTRY_ISO("country_iso", "text"),
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

    }

    /**
     * Schema for fkTopAddressBookCountries. It has the same country columns as fkCountries plus a
     * real call_rate and a number_of_contacts column that is also declared real.
     */
    public static final class FkTopAddressBookCountries extends FkContent {
        /**
         * Log tag for onUpgrade's rebuild message.
         */
        private static final String TAG = FkTopAddressBookCountries.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkTopAddressBookCountries");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.COUNTRY_CODE.getName(),
            Columns.COUNTRY_NAME.getName(),
            Columns.COUNTRY_ISO.getName(),
            Columns.CALL_RATE.getName(),
            Columns.NUMBER_OF_CONTACTS.getName(),
        };

        private FkTopAddressBookCountries() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE fkTopAddressBookCountries (_id integer, country_code integer,
            // country_name text, country_iso text, call_rate real, number_of_contacts real,
            // PRIMARY KEY (_id));".
            sql.append("CREATE TABLE fkTopAddressBookCountries (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.COUNTRY_CODE.getName() + " " + Columns.COUNTRY_CODE.getType() + ", ");
            sql.append(Columns.COUNTRY_NAME.getName() + " " + Columns.COUNTRY_NAME.getType() + ", ");
            sql.append(Columns.COUNTRY_ISO.getName() + " " + Columns.COUNTRY_ISO.getType() + ", ");
            sql.append(Columns.CALL_RATE.getName() + " " + Columns.CALL_RATE.getType() + ", ");
            sql.append(Columns.NUMBER_OF_CONTACTS.getName() + " " + Columns.NUMBER_OF_CONTACTS.getType() + ", ");
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Below version 1, the table is dropped with all its rows and recreated empty.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkTopAddressBookCountries;");
                createTable(db);
                return;
            }
            // From version 1 upward, only an unchanged version is accepted.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Six placeholders, with number_of_contacts last at position 6.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkTopAddressBookCountries ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.COUNTRY_CODE.getName() + ", ");
            insert.append(Columns.COUNTRY_NAME.getName() + ", ");
            insert.append(Columns.COUNTRY_ISO.getName() + ", ");
            insert.append(Columns.CALL_RATE.getName() + ", ");
            insert.append(Columns.NUMBER_OF_CONTACTS.getName() + " ");

            insert.append(") VALUES (?, ?, ?, ?, ?, ?)"); // 6

            return insert.toString();
        }

        /**
         * Binds a row by position. _id and country_code are required longs, the two text columns
         * fall back to empty strings, and both trailing columns are required doubles.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));
    		insert.bindLong(2, values.getAsLong(Columns.COUNTRY_CODE.getName()));

    		String countryName = values.getAsString(Columns.COUNTRY_NAME.getName());
    		countryName = countryName == null ? "" : countryName;
    		insert.bindString(3, countryName);

    		String countryIso = values.getAsString(Columns.COUNTRY_ISO.getName());
    		countryIso = countryIso == null ? "" : countryIso;
    		insert.bindString(4, countryIso);

    		insert.bindDouble(5, values.getAsDouble(Columns.CALL_RATE.getName()));
    		// number_of_contacts goes through bindDouble to match its real type. A count of 12 put
    		// as an Integer is read by getAsDouble and stored as 12.0.
    		insert.bindDouble(6, values.getAsDouble(Columns.NUMBER_OF_CONTACTS.getName()));
    	}

        /**
         * Column definitions. number_of_contacts is declared real, so the value read back from it
         * is a floating-point number.
         */
        public enum Columns {
            ID("_id", "integer"),
            COUNTRY_CODE("country_code", "integer"),
            COUNTRY_NAME("country_name", "text"),
            COUNTRY_ISO("country_iso", "text"),
            CALL_RATE("call_rate","real"),
            NUMBER_OF_CONTACTS("number_of_contacts","real"),
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }

        }

    }

    /**
     * Schema for fkBuyCreditsOfferLists: each row has _id and four real amounts, two in rupees and
     * two in dollars.
     */
    public static final class FkBuyCreditsOfferLists extends FkContent {
        /**
         * Log tag for onUpgrade's rebuild message.
         */
        private static final String TAG = FkBuyCreditsOfferLists.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkBuyCreditsOfferLists");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.CREDIT_IN_RUPEES.getName(),
            Columns.OFFER_IN_RUPEES.getName(),
            Columns.CREDIT_IN_DOLLARS.getName(),
            Columns.OFFER_IN_DOLLARS.getName(),
        };

        private FkBuyCreditsOfferLists() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE fkBuyCreditsOfferLists (_id integer, credit_in_rupees real,
            // offer_in_rupees real, credit_in_dollars real, offer_in_dollars real, PRIMARY KEY
            // (_id));".
            sql.append("CREATE TABLE fkBuyCreditsOfferLists (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.CREDIT_IN_RUPEES.getName() + " " + Columns.CREDIT_IN_RUPEES.getType() + ", ");
            sql.append(Columns.OFFER_IN_RUPEES.getName() + " " + Columns.OFFER_IN_RUPEES.getType() + ", ");
            sql.append(Columns.CREDIT_IN_DOLLARS.getName() + " " + Columns.CREDIT_IN_DOLLARS.getType() + ", ");
            sql.append(Columns.OFFER_IN_DOLLARS.getName() + " " + Columns.OFFER_IN_DOLLARS.getType() + ", ");
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Below version 1, the offer rows are discarded and the table is recreated empty.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkBuyCreditsOfferLists;");
                createTable(db);
                return;
            }
            // Any other version difference throws IllegalStateException.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Placeholder order is _id, then rupee credit and offer, then dollar credit and offer.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkBuyCreditsOfferLists ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.CREDIT_IN_RUPEES.getName() + ", ");
            insert.append(Columns.OFFER_IN_RUPEES.getName() + ", ");
            insert.append(Columns.CREDIT_IN_DOLLARS.getName() + ", ");
            insert.append(Columns.OFFER_IN_DOLLARS.getName() + " ");

            insert.append(") VALUES (?, ?, ?, ?, ?)"); // 5

            return insert.toString();
        }

        /**
         * All five values are required numbers with no fallback, so any missing key throws
         * NullPointerException on unboxing.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));
    		insert.bindDouble(2, values.getAsDouble(Columns.CREDIT_IN_RUPEES.getName()));
    		insert.bindDouble(3, values.getAsDouble(Columns.OFFER_IN_RUPEES.getName()));
    		insert.bindDouble(4, values.getAsDouble(Columns.CREDIT_IN_DOLLARS.getName()));
    		insert.bindDouble(5, values.getAsDouble(Columns.OFFER_IN_DOLLARS.getName()));
    	}

        /**
         * Every non-key column is real, so the amounts keep fractions such as 4.99.
         */
        public enum Columns {
            ID("_id", "integer"),
            CREDIT_IN_RUPEES("credit_in_rupees", "real"),
            OFFER_IN_RUPEES("offer_in_rupees", "real"),
            CREDIT_IN_DOLLARS("credit_in_dollars", "real"),
            OFFER_IN_DOLLARS("offer_in_dollars", "real"),
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }

        }

    }

    /**
     * Schema for fkEarnedCreditRecord: each row has three real credit amounts, two text fields and
     * an integer is_pending flag.
     */
    public static final class FkEarnedCreditRecord extends FkContent {
        /**
         * Log tag for onUpgrade's rebuild message.
         */
        private static final String TAG = FkEarnedCreditRecord.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkEarnedCreditRecord");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.CREDIT_VIRTUAL.getName(),
            Columns.CREDIT_DOLLAR.getName(),
            Columns.CREDIT_RUPEE.getName(),
            Columns.TRANSACTION_ID.getName(),
            Columns.EARN_MODE.getName(),
            Columns.IS_PENDING.getName(),
        };

        private FkEarnedCreditRecord() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE fkEarnedCreditRecord (_id integer, credit_virtual real,
            // credit_dollar real, credit_rupee real, transaction_id text, earn_mode text,
            // is_pending integer, PRIMARY KEY (_id));".
            sql.append("CREATE TABLE fkEarnedCreditRecord (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.CREDIT_VIRTUAL.getName() + " " + Columns.CREDIT_VIRTUAL.getType() + ", ");
            sql.append(Columns.CREDIT_DOLLAR.getName() + " " + Columns.CREDIT_DOLLAR.getType() + ", ");
            sql.append(Columns.CREDIT_RUPEE.getName() + " " + Columns.CREDIT_RUPEE.getType() + ", ");
            sql.append(Columns.TRANSACTION_ID.getName() + " " + Columns.TRANSACTION_ID.getType() + ", ");
            sql.append(Columns.EARN_MODE.getName() + " " + Columns.EARN_MODE.getType() + ", ");
            sql.append(Columns.IS_PENDING.getName() + " " + Columns.IS_PENDING.getType() + ", ");
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Below version 1, every earned-credit row is dropped along with the table, which is
            // then recreated empty.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkEarnedCreditRecord;");
                createTable(db);
                return;
            }
            // A version change from 1 or higher throws IllegalStateException.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Placeholders follow the column order: the three amounts at 2 to 4, transaction_id at 5,
         * earn_mode at 6 and is_pending at 7.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkEarnedCreditRecord ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.CREDIT_VIRTUAL.getName() + ", ");
            insert.append(Columns.CREDIT_DOLLAR.getName() + ", ");
            insert.append(Columns.CREDIT_RUPEE.getName() + ", ");
            insert.append(Columns.TRANSACTION_ID.getName() + ", ");
            insert.append(Columns.EARN_MODE.getName() + ", ");
            insert.append(Columns.IS_PENDING.getName() + " ");

            insert.append(") VALUES (?, ?, ?, ?, ?, ?, ?)"); // 7

            return insert.toString();
        }

        /**
         * The three credit amounts and is_pending are required. transaction_id and earn_mode
         * become empty text when absent. The table has no unique constraint on transaction_id, so
         * several rows may share an empty one.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));
    		insert.bindDouble(2, values.getAsDouble(Columns.CREDIT_VIRTUAL.getName()));
    		insert.bindDouble(3, values.getAsDouble(Columns.CREDIT_DOLLAR.getName()));
    		insert.bindDouble(4, values.getAsDouble(Columns.CREDIT_RUPEE.getName()));

    		String transactionId = values.getAsString(Columns.TRANSACTION_ID.getName());
    		transactionId = transactionId == null ? "" : transactionId;
    		insert.bindString(5, transactionId);

    		String earnMode = values.getAsString(Columns.EARN_MODE.getName());
    		earnMode = earnMode == null ? "" : earnMode;
    		insert.bindString(6, earnMode);

    		// is_pending is bound as a long; a missing key throws rather than defaulting to 0.
    		insert.bindLong(7, values.getAsLong(Columns.IS_PENDING.getName()));
    	}

        /**
         * Columns of fkEarnedCreditRecord, in the order used by PROJECTION, createTable and
         * getInsertSql.
         */
        public enum Columns {
            ID("_id", "integer"),
            CREDIT_VIRTUAL("credit_virtual","real"),
            CREDIT_DOLLAR("credit_dollar","real"),
            CREDIT_RUPEE("credit_rupee","real"),
            TRANSACTION_ID("transaction_id","text"),
            EARN_MODE("earn_mode","text"),
            IS_PENDING("is_pending","integer")
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }

        }

    }

    /**
     * Schema for fkFAQ: question and answer text keyed by _id.
     */
    public static final class FkFAQ extends FkContent {
        /**
         * Log tag for onUpgrade's rebuild message.
         */
        private static final String TAG = FkFAQ.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkFAQ");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.QUESTION.getName(),
            Columns.ANSWER.getName(),
        };

        private FkFAQ() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE fkFAQ (_id integer, question text, answer text, PRIMARY KEY
            // (_id));".
            sql.append("CREATE TABLE fkFAQ (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.QUESTION.getName() + " " + Columns.QUESTION.getType() + ", ");
            sql.append(Columns.ANSWER.getName() + " " + Columns.ANSWER.getType() + ", ");
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Below version 1, the FAQ rows are dropped with the table, which is recreated empty.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkFAQ;");
                createTable(db);
                return;
            }
            // Versions 1 and above must match exactly, or IllegalStateException is thrown.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Three placeholders, in the order _id, question, answer.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkFAQ ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.QUESTION.getName() + ", ");
            insert.append(Columns.ANSWER.getName() + " ");

            insert.append(") VALUES (?, ?, ?)"); // 3

            return insert.toString();
        }

        /**
         * Only _id is required. question and answer fall back to empty text, so a row can be
         * inserted with just an id.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));

    		String question = values.getAsString(Columns.QUESTION.getName());
    		question = question == null ? "" : question;
    		insert.bindString(2, question);

    		String answer = values.getAsString(Columns.ANSWER.getName());
    		answer = answer == null ? "" : answer;
    		insert.bindString(3, answer);
    	}

        /**
         * Columns of fkFAQ; both content columns are text.
         */
        public enum Columns {
            ID("_id", "integer"),
            QUESTION("question", "text"),
            ANSWER("answer", "text"),
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }

        }

    }

    /**
     * Schema for fkNativeCallRates: an integer country code, text ISO and city codes, and a real
     * call_rate.
     */
    public static final class FkNativeCallRates extends FkContent {
        /**
         * Log tag for onUpgrade's rebuild message.
         */
        private static final String TAG = FkNativeCallRates.class.getSimpleName();

        /**
         * The URI used to access this data
         */
        public static final Uri CONTENT_URI = Uri.parse(AUTHORITY_URI + "/fkNativeCallRates");

        /**
         * The Default projection given all columns
         */
        public static final String[] PROJECTION = new String[] {
            Columns.ID.getName(),
            Columns.COUNTRY_CODE.getName(),
            Columns.COUNTRY_ISO.getName(),
            Columns.CITY_CODE.getName(),
            Columns.CALL_RATE.getName(),
        };

        private FkNativeCallRates() {
            super();
        }

        /**
         * Creates the table in the database.
         * @param db Database to create the table on.
         */
        public static void createTable(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // Produces "CREATE TABLE fkNativeCallRates (_id integer, country_code integer,
            // country_iso text, city_code text, call_rate real, PRIMARY KEY (_id));".
            sql.append("CREATE TABLE fkNativeCallRates (");
            sql.append(Columns.ID.getName() + " " + Columns.ID.getType() + ", ");
            sql.append(Columns.COUNTRY_CODE.getName() + " " + Columns.COUNTRY_CODE.getType() + ", ");
            sql.append(Columns.COUNTRY_ISO.getName() + " " + Columns.COUNTRY_ISO.getType() + ", ");
            sql.append(Columns.CITY_CODE.getName() + " " + Columns.CITY_CODE.getType() + ", ");
            sql.append(Columns.CALL_RATE.getName() + " " + Columns.CALL_RATE.getType() + ", ");
            sql.append("PRIMARY KEY (" + Columns.ID.getName() + ")");

            sql.append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Recreates the table when upgrading from a version below 1; any other version change is unsupported.
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion,
                int newVersion) {
            // Below version 1, the table is rebuilt empty and all stored rates are lost.
            if (oldVersion < 1) {
                Log.i(TAG, "Upgrading from version " + 
                      oldVersion + " to " +
                      newVersion + ", data will be lost!");

                db.execSQL("DROP TABLE IF EXISTS fkNativeCallRates;");
                createTable(db);
                return;
            }
            // Any other version change throws; equal versions do nothing.
            if (oldVersion != newVersion) {
                throw new IllegalStateException("Error upgrading the database to version " + newVersion);
            }
        }

        /**
         * Placeholders 1 to 5 map to _id, country_code, country_iso, city_code and call_rate.
         */
        static String getInsertSql() {
            StringBuilder insert = new StringBuilder();
            insert.append("INSERT INTO fkNativeCallRates ( ");

            insert.append(Columns.ID.getName() + ", ");
            insert.append(Columns.COUNTRY_CODE.getName() + ", ");
            insert.append(Columns.COUNTRY_ISO.getName() + ", ");
            insert.append(Columns.CITY_CODE.getName() + ", ");
            insert.append(Columns.CALL_RATE.getName() + " ");

            insert.append(") VALUES (?, ?, ?, ?, ?)"); // 5

            return insert.toString();
        }

        /**
         * _id and country_code are required longs, and call_rate is a required double. country_iso
         * and city_code become empty text when absent. city_code is bound as text, so a code such
         * as "020" keeps its leading zero.
         */
        static void bindValues(SQLiteStatement insert, ContentValues values) {
    		insert.bindLong(1, values.getAsLong(Columns.ID.getName()));
    		insert.bindLong(2, values.getAsLong(Columns.COUNTRY_CODE.getName()));

    		String countryIso = values.getAsString(Columns.COUNTRY_ISO.getName());
    		countryIso = countryIso == null ? "" : countryIso;
    		insert.bindString(3, countryIso);

    		String cityCode = values.getAsString(Columns.CITY_CODE.getName());
    		cityCode = cityCode == null ? "" : cityCode;
    		insert.bindString(4, cityCode);

    		insert.bindDouble(5, values.getAsDouble(Columns.CALL_RATE.getName()));
    	}

        /**
         * country_code is integer here, as in fkCountries, while city_code stays text.
         */
        public enum Columns {
            ID("_id", "integer"),
            COUNTRY_CODE("country_code", "integer"),
            COUNTRY_ISO("country_iso","text"),
            CITY_CODE("city_code","text"),
            CALL_RATE("call_rate","real"),
            ;

            private final String mName;
            private final String mType;

            private Columns(String name, String type) {
                mName = name;
                mType = type;
            }

            public String getName() {
                return mName;
            }

            public String getType() {
                return mType;
            }
        }

    }

}
