/*
 * Walks the tbl_transaction rows one per run, keeping the store and cursor on the shared manager
 * between runs so each call resumes after the previous row. For the current row it starts a
 * CheckTransactionTask built from columns 1 to 6. Once the cursor passes the last row, it closes
 * both and nulls them, so the next run opens the store and queries afresh.
 */
package com.app.pokktsdk;

import com.app.storage.Logger;
import com.app.storage.TransactionStore;

class PendingTransactionRunnable implements Runnable {

    final PokktManager manager;

    PendingTransactionRunnable(PokktManager manager){
        this.manager = manager;
    }

    // Sends one pending transaction per run; closes the cursor and database once all rows are done.
    @Override
    public void run() {

        Logger.logError("myRunner called");
        if(this.manager.dbInit == null) {
            this.manager.dbInit = new TransactionStore(PokktManager.appContext);
            this.manager.dbInit.open();
        }
        // A null cursor means a new pass: query and move to the first row. A non-null cursor means
        // a pass is in progress, so step one row.
        if(this.manager.cursor == null) {
            Logger.logErrorMessage("when c null", "when c null");
            this.manager.cursor = this.manager.dbInit.query("tbl_transaction", 0);
            if(this.manager.cursor != null && this.manager.cursor.getCount() > 0) {
                this.manager.cursor.moveToFirst();
                Logger.logErrorMessage("when null", "c" + this.manager.cursor.getCount());
            }
        } else {
            Logger.logErrorMessage("when moveToNext", "when moveToNext");
            this.manager.cursor.moveToNext();
        }
        boolean moreItems = true;
        // With 2 rows, run 1 sends row 0 and run 2 sends row 1. On run 3, moveToNext leaves the
        // cursor after the last row, so nothing is sent and cleanup runs.
        if(this.manager.cursor != null && this.manager.cursor.isAfterLast()){
            moreItems = false;
            Logger.logErrorMessage("when isAfterLast", "when isAfterLast");
        }
        if(this.manager.cursor != null && this.manager.cursor.getCount() > 0 && moreItems) {
            Logger.logErrorMessage("call pending transaction", "pending transaction");
            // Columns are read by position, starting at index 1, so this order must match the
            // table layout; column 0 is not read.
            String t_id = this.manager.cursor.getString(1);
            String coins = this.manager.cursor.getString(2);
            String type = this.manager.cursor.getString(3);
            String installType = this.manager.cursor.getString(4);
            String packageName = this.manager.cursor.getString(5);
            String status = this.manager.cursor.getString(6);
            Logger.logErrorMessage("call pending t_id", "pending t_id " + t_id);
            new CheckTransactionTask(this.manager, t_id, type, installType, coins, false, true, packageName, status).execute();
        }
        if(!moreItems) {
            if(this.manager.cursor != null)
                this.manager.cursor.close();
            if(this.manager.dbInit != null)
                this.manager.dbInit.close();
            this.manager.cursor = null;
            this.manager.dbInit = null;
        }
    }
}
