package com.app.storage;

import android.content.Context;
import android.database.Cursor;

/**
 * This class contains method to handle transaction queue
 * 
 */
public class TransactionQueue {

	/**
	 * Adds transaction values in database
	 * 
	 * @param settings
	 * @param transactionStatus
	 */
	public static void enqueue(Context context, AppSettings settings,
			String transactionStatus) {

		// Type codes: "0" for app install, "1" for web direct, "2" otherwise.
		String type = "2";
		String[] values = null;

		TransactionStore store = new TransactionStore(context);
		store.open();

		String trackId = settings.getTrackId();
		// A null track id skips the lookup, so such a transaction is always inserted.
		Cursor cur = (trackId == null) ? null : store.queryWhere(
				"tbl_transaction", 0, "t_id=?", new String[] { trackId });

		// A track id already in the table is not inserted again.
		if (cur == null || cur.getCount() <= 0) {

			if (settings.isAppInstall()) {
				type = "0";
			} else if (settings.isWebDirect()) {
				type = "1";
			} else {
				type = "2";
			}

			// Order must match columns[0] from index 1: t_id, coins, type, app_install_type,
			// package_name, status.
			values = new String[] { settings.getTrackId(),
					settings.getPoints(), type, settings.getAppInstallType(),
					settings.getPackageInstall(), transactionStatus };

			for (int i = 0; i < values.length; i++) {
				Logger.logErrorMessage("addToQue", "values[" + i + "] : "
						+ values[i]);
			}

			store.insert("tbl_transaction", 0, values);

			Logger.logErrorMessage("addToQue", "createAlert called");
		}

		if (cur != null)
			cur.close();

		if (store != null)
			store.close();
	}
}
