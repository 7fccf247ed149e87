/*
 * Turns one contacts-service status action into setup progress: native rates fetched 15, native
 * rates loaded 30, contacts loaded 60, non-native fetched 75, non-native posted 90, non-native
 * updated 100. Actions match regardless of case, and each action matches one branch.
 */
package com.fk.activities;

import android.os.Looper;
import android.util.Log;

import com.fk.util.FkUtils;

class SetupStatusRunnable implements Runnable {

    final FkSetupAppActivity activity;
    final String status;

    SetupStatusRunnable(FkSetupAppActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        if (status.equalsIgnoreCase("com.fk.NATIVE_CALL_RATES_FETCHED")) {
            activity.updateProgressText(15);
        }
        if (status.equalsIgnoreCase("com.fk.NATIVE_CALL_RATES_LOADED")) {
            activity.updateProgressText(30);
            // Loaded native rates also start loader 555 with the activity as its callbacks;
            // initLoader reuses the loader if it already exists.
            activity.getSupportLoaderManager().initLoader(555, null, activity);
        }
        if (status.equalsIgnoreCase("com.fk.CONTACTS_DATA_LOADED")) {
            activity.updateProgressText(60);
        }
        if (status.equalsIgnoreCase("com.fk.NON_NATIVE_CONTACTS_FETCHED")) {
            activity.updateProgressText(75);
        }
        if (status.equalsIgnoreCase("com.fk.NON_NATIVE_CONTACTS_POSTED")) {
            activity.updateProgressText(90);
        }
        if (status.equalsIgnoreCase("com.fk.NON_NATIVE_CONTACTS_UPDATED")) {
            activity.appHelper.logAtLevel(1, FkSetupAppActivity.TAG, "non native contacts updated callback");
            Log.e("serviceRunning", " SETUP onLoadFinished : " + activity.appHelper.isContactsServiceRunning(activity));
            // Only logs which thread runs this and changes no state.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e("checkThread", " SETUP : Current Thread is Main Thread.");
            } else {
                Log.e("checkThread", "SETUP : Current Thread is NOT Main Thread.");
            }
            activity.updateProgressText(100);
            // Full progress is shown before onSetupComplete runs.
            activity.onSetupComplete();
        }
        if (status.equalsIgnoreCase("com.fk.FAILED_TO_PROCESS_DATA")) {
            // A failure shows a toast and closes the setup screen.
            FkUtils.showToast(activity, "Processing data failed in your device. Please try again.");
            activity.finish();
        }
    }
}
