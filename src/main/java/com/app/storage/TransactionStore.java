package com.app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * This class contains methods which performs database operation on transaction
 * table.
 * 
 */
public class TransactionStore {

	/**
	 * Row 0 lists the tbl_transaction columns in table order. insert and updateStatus rely on
	 * index 1 being t_id and index 6 being status.
	 */
	public static String[][] columns = {
			{ "sr_no", "t_id", "coins", "type", "app_install_type",
					"package_name", "status" }, { "_i" } };

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Context context = null;

	public TransactionStore(Context c) {
		context = c;
	}

	/**
	 * Retrieves or creates a writable SQLite database.
	 * 
	 * @return
	 */
	public synchronized TransactionStore open() {
		// Creates a new helper on each call, so every open() needs a matching close().
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database helper.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts values in dbtable db.
	 * 
	 * @param db
	 * @param tbl_idx
	 * @param new_values
	 * @return
	 */
	public synchronized long insert(String db, int tbl_idx, String[] new_values) {
		ContentValues initialValues = new ContentValues();
		for (int i = 0; i < new_values.length; i++) {
			// Values start at column index 1 because the database assigns sr_no. new_values must
			// hold no more than the column count minus one.
			initialValues.put(columns[tbl_idx][i + 1], new_values[i]);
		}

		// Returns the new row id, or -1 if the insert fails.
		return database.insert(db, null, initialValues);
	}

	/**
	 * Deletes records from dbtable db.
	 * 
	 * @param db
	 * @param tbl_idx
	 * @param srNum
	 * @return
	 */
	public boolean deleteRow(String db, int tbl_idx, long srNum) {
		// Builds a clause such as "sr_no=5". Returns true if at least one row was deleted.
		return database.delete(db,
				columns[tbl_idx][0] + "=" + srNum, null) > 0;
	}

	/**
	 * Retrieves records from dbtable db.
	 * 
	 * @param db
	 * @param tbl_idx
	 * @return Cursor on successful execution of query else null
	 */
	public synchronized Cursor query(String db, int tbl_idx) {
		// Any query failure yields null instead of an exception.
		Cursor c = null;
		try {
			c = database.query(db, columns[tbl_idx], null, null, null, null,
					null);
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 * Retrieves records from dbtable db.
	 * 
	 * @param db
	 * @param tbl_idx
	 * @param where
	 * @return Cursor over the matching records
	 */
	public synchronized Cursor queryWhere(String db, int tbl_idx, String where) {
		return database.query(db, columns[tbl_idx], where, null, null, null,
				null);
	}

	/**
	 * Retrieves records from dbtable db.
	 * 
	 * @param db
	 * @param tbl_idx
	 * @param where
	 * @param whereArgs
	 * @return Cursor over the matching records
	 */
	public synchronized Cursor queryWhere(String db, int tbl_idx, String where,
			String[] whereArgs) {
		return database.query(db, columns[tbl_idx], where, whereArgs, null,
				null, null);
	}

	/**
	 * Updates the status of the first record matching the where clause.
	 */
	public boolean updateStatus(TransactionStore store, String tableName, int tblSelectedColumn, String where, String status, Context context){
		boolean operationStatus = false;
		Cursor cur = null;
		try {
			store.open();
			database.query(tableName, columns[tblSelectedColumn], where, null, null, null, null).close();

			// Only the first matching row is read.
			cur = store.queryWhere(tableName, tblSelectedColumn, where);
			Logger.logErrorMessage("updateStatus()", "where :: " + where);

			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				String t_id = cur.getString(cur.getColumnIndex(columns[tblSelectedColumn][1])); // t_id
				String db_status = cur.getString(cur.getColumnIndex(columns[tblSelectedColumn][6])); // status
				Logger.logErrorMessage("updateStatus()", "db_status :: " + db_status);

				if(!status.equals(db_status)){

					ContentValues values = new ContentValues();
					values.put(columns[tblSelectedColumn][6], status); // status

					Logger.logErrorMessage("updateStatus()", "status :: " + columns[tblSelectedColumn][6] + "=" + status);

					where = "t_id=?";

					Logger.logErrorMessage("updateStatus()", "where :: " + where + " [" + t_id + "]");
					// SQL never matches "= NULL", and a null bind argument is rejected, so a null
					// t_id needs IS NULL.
					int result = (t_id == null)
							? database.update(tableName, values, "t_id IS NULL", null)
							: database.update(tableName, values, where, new String[] { t_id });
					// True only when a row was updated.
					operationStatus = (result > 0);
				}

				Logger.logErrorMessage("updateStatus()", "operationStatus:: " + operationStatus );
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		// Closes both the cursor and the store passed in.
		try{
			if (cur != null)
				cur.close();

			if (store != null)
				store.close();
		} catch (Exception e2) {
			Logger.logException(e2);
		}
		return operationStatus;
	}
}
