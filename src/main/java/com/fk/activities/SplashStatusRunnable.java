/*
 * Handles one contacts-service status action on the splash screen's UI thread. Loaded country data
 * always starts the background service and the routing. The other actions count only during an
 * update phase, which checkModifiedData opens by setting FkUtils.permissionGranted.
 */
package com.fk.activities;

import android.view.View;

import com.fk.services.FkContactsService;
import com.fk.services.state.ContactServiceQueueStatus;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.google.gson.Gson;

class SplashStatusRunnable implements Runnable {

    final FkSplashActivity activity;
    final String status;

    SplashStatusRunnable(FkSplashActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        if (status.equalsIgnoreCase("com.fk.COUNTRY_DATA_LOADED")) {
            activity.appHelper.logError(FkSplashActivity.logTag, "In ContactServiceExecutionStatus....");
            activity.startBackgroundService();
            activity.initNavigation();
        }
        // Each event re-reads the saved status first, so proceedSync sees the flags as they were
        // last saved.
        if (FkUtils.permissionGranted) {
            activity.serviceStatus = new Gson().fromJson(Prefs.getServiceStatusJson(activity), ContactServiceQueueStatus.class);
            if (status.equalsIgnoreCase("com.fk.LIVE_CALL_RATES_DATA_FETCHED")) {
                activity.incrementUpdateCount();
            } else if (status.equalsIgnoreCase("com.fk.LIVE_CALL_RATES_DATA_LOADED")) {
                activity.incrementUpdateCount();
                activity.proceedSync();
            } else if (status.equalsIgnoreCase("com.fk.NATIVE_CALL_RATES_FETCHED")) {
                activity.incrementUpdateCount();
            } else if (status.equalsIgnoreCase("com.fk.NATIVE_CALL_RATES_LOADED")) {
                activity.incrementUpdateCount();
                activity.proceedSync();
            } else if (status.equalsIgnoreCase("com.fk.NON_NATIVE_CONTACTS_FETCHED")) {
                activity.incrementUpdateCount();
            } else if (status.equalsIgnoreCase("com.fk.NON_NATIVE_CONTACTS_POSTED")) {
                activity.incrementUpdateCount();
            } else if (status.equalsIgnoreCase("com.fk.NON_NATIVE_CONTACTS_UPDATED")) {
                activity.incrementUpdateCount();
                activity.proceedSync();
            } else if (status.equalsIgnoreCase("com.fk.FAILED_TO_PROCESS_DATA")) {
                // A failure ends the update phase the same way proceedSync does: it hides the
                // progress views, clears and saves the flags, turns permissionGranted off and
                // routes onward.
                FkUtils.showToast(activity, "Unable to update the data at this moment.");
                activity.loadingBar.setVisibility(View.GONE);
                activity.updateText.setVisibility(View.GONE);
                activity.serviceStatus.clearRetryFlags();
                Prefs.saveString(activity, FkContactsService.extraKey, new Gson().toJson(activity.serviceStatus));
                FkUtils.permissionGranted = false;
                activity.initNavigation();
            }
        }
    }
}
