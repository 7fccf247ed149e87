/*
 * Decides where the app opens and, before that, runs any pending data updates. onCreate reads the
 * stored user, verified number, defaults and contacts-service status, and registers a local
 * receiver for the service's status broadcasts. It then starts a first sync, checks for modified
 * data, or waits for a service that is already running. When the stored modification times differ
 * from the defaults, checkModifiedData sets retry flags and proceedSync starts one contacts sync
 * at a time. Each status broadcast comes back through onTextChanged and SplashStatusRunnable,
 * which re-read the saved status and call proceedSync again; when nothing is left, initNavigation
 * picks the next screen from the verified number, user and status.
 */
package com.fk.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.fk.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.fk.BlankActivity;
import com.fk.analytics.Analytics;
import com.fk.callbacks.OnTextChangedListener;
import com.fk.data.models.FkDefaults;
import com.fk.data.models.FkUser;
import com.fk.data.models.FkVerifiedMobileNumber;
import com.fk.progress.IndeterminateProgressDrawable;
import com.fk.progress.ProgressColors;
import com.fk.progress.SmoothProgressBar;
import com.fk.receivers.ContactsStatusReceiver;
import com.fk.services.FkBackgroundService;
import com.fk.services.FkContactsService;
import com.fk.services.state.ContactServiceQueueStatus;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

public class FkSplashActivity extends BlankActivity implements OnTextChangedListener {

    static final String logTag = FkSplashActivity.class.getSimpleName();

    FkUtils appHelper;
    private FkUser user;
    private FkVerifiedMobileNumber verifiedNumber;
    private FkDefaults defaults;
    private BroadcastReceiver receiver;

    /**
     * Counts the status broadcasts received during the update phase; it is shown against
     * serviceStatus.totalUpdates and compared with it in proceedSync.
     */
    private int updatedCount = 0;

    ContactServiceQueueStatus serviceStatus;

    /**
     * Delay in milliseconds before initNavigation runs when no update is needed.
     */
    private static int splashDelay = 300;

    SmoothProgressBar loadingBar;
    TextView updateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        Log.e(logTag, "In oncreate Splash");
        appHelper = FkUtils.getInstance(this);


        // The parsed defaults hold the reference modification times; the modified-data comparison
        // and navigateToHome check it for null before using its fields.
        defaults = new Gson().fromJson(Prefs.getDefaultsJson(this), FkDefaults.class);
        loadingBar = (SmoothProgressBar) findViewById(R.id.splash_loading);
        loadingBar.setSmoothProgressDrawableBackgroundDrawable(
                ProgressColors.fromColors(getResources().getIntArray(R.array.loading_bar_colors),
                        ((IndeterminateProgressDrawable) loadingBar.getIndeterminateDrawable()).getColorIndex())
        );
        updateText = (TextView) findViewById(R.id.update_txt);
        user = UserStorage.getInstance(this).getPresentUser();
        verifiedNumber = UserStorage.getInstance(this).getVerifiedMobile();
        // A status that fails to parse is logged and leaves serviceStatus null, which sends
        // onCreate down the fresh-sync branch below.
        try {
            serviceStatus = new Gson().fromJson(Prefs.getServiceStatusJson(this), ContactServiceQueueStatus.class);
        } catch (Exception ex) {
            appHelper.logError(logTag, "Exception : " + ex);
        }
        // The receiver is registered before any sync is started here, so the status broadcasts of
        // that sync reach this screen.
        registerDataReceiver();
        // Four cases. No stored status starts a first sync if online. An initialised status goes
        // to checkModifiedData. An uninitialised status with the contacts service stopped starts
        // the sync again. With the service still running, nothing is started and the screen waits
        // for its broadcasts; COUNTRY_DATA_LOADED, for example, leads to navigation in
        // SplashStatusRunnable.
        if (serviceStatus == null) {
            Log.e("xxx", "In taskInitiateFresh");
            startSyncIfOnline();
        } else if (serviceStatus != null) {
            if (serviceStatus.isInitialised()) {
                checkModifiedData();
            } else if (!serviceStatus.isInitialised() && !appHelper.isContactsServiceRunning(this)) {
                appHelper.logError("xxx", "In reInitiateFailedTasks");
                startSyncIfOnline();
            } else if (!serviceStatus.isInitialised() && appHelper.isContactsServiceRunning(this)) {
                appHelper.logError("xxx", "PreVerifyTask in progress. Hang on.");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen("Splash");
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        Analytics.endScreen();
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * onCreate calls this only for an initialised status, so serviceStatus is set when the flags
     * below are written.
     */
    public void checkModifiedData() {
        appHelper.logError(logTag, "In defaultSplash");
        try {
            // Starts the background service when either outgoing number from the defaults is
            // missing from the contacts; any exception in this check is ignored and the
            // modified-data check still runs.
            if (!appHelper.contactExists(this, defaults.cOutNo, getResources().getString(R.string.freekall_contact_name)) ||
                    !appHelper.contactExists(this, defaults.vOutNo, getResources().getString(R.string.freekall_contact_name))) {
                startBackgroundService();
            }
        } catch (Exception ex) { }

        Gson gson = new Gson();
        FkDefaults.ModifiedData modifiedData = gson.fromJson(Prefs.getModifiedDataJson(this), FkDefaults.ModifiedData.class);
        // An update is needed when the saved modification time differs from the one in the
        // defaults for any of the lcr, ncr or cr fields; both objects must be present, otherwise
        // the splash just navigates after the delay.
        if (modifiedData != null && defaults != null && (modifiedData.lcr_modified_at != defaults.modifiedData.lcr_modified_at
                        || modifiedData.ncr_modified_at != defaults.modifiedData.ncr_modified_at
                        || modifiedData.cr_modified_at != defaults.modifiedData.cr_modified_at)) {
            appHelper.logError(logTag, "data has modified, need to setup");
            appHelper.logError(logTag, "modifiedData : "); appHelper.logObject(modifiedData);
            appHelper.logError(logTag, "fkDefaults.modifiedData : "); appHelper.logObject(defaults.modifiedData);
            updateText.setVisibility(View.VISIBLE);
            // Turning this on lets SplashStatusRunnable act on update broadcasts; it is turned off
            // again when the update phase ends.
            FkUtils.permissionGranted = true;
            // The native-rate update is queued only when the live rates are unchanged and
            // getDollarRate returns -1. Example: when lcr and cr both changed, callRatesModified
            // and the three non-native flags are set, stage 2 and then stage 3 are marked, and
            // proceedSync runs sync 3 before sync 9.
            if (modifiedData.lcr_modified_at != defaults.modifiedData.lcr_modified_at) {
                serviceStatus.callRatesModified = true;
                serviceStatus.markRetryStage(2);
            } else if (appHelper.getDollarRate(this) == -1) {
                if (modifiedData.ncr_modified_at != defaults.modifiedData.ncr_modified_at) {
                    serviceStatus.nativeRatesModified = true;
                    serviceStatus.markRetryStage(2);
                }
            }

            if (modifiedData != null && defaults != null && modifiedData.cr_modified_at != defaults.modifiedData.cr_modified_at) {
                serviceStatus.nonNativeModified = true;
                serviceStatus.nonNativePostModified = true;
                serviceStatus.nonNativeUpdateModified = true;
                serviceStatus.markRetryStage(3);
            }
            // The flags are saved under the contacts service's extra key before the first sync
            // starts.
            Prefs.saveString(this, FkContactsService.extraKey, gson.toJson(serviceStatus));
            proceedSync();
        } else {
            // No update is needed, so the bar is hidden and initNavigation runs after splashDelay
            // through SplashNavigationRunnable.
            loadingBar.setVisibility(View.GONE);
            new Handler().postDelayed(new SplashNavigationRunnable(this), splashDelay);
        }
    }

    public void registerDataReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fk.COUNTRY_DATA_FETCHED");
        filter.addAction("com.fk.COUNTRY_DATA_LOADED");
        filter.addAction("com.fk.LIVE_CALL_RATES_DATA_FETCHED");
        filter.addAction("com.fk.LIVE_CALL_RATES_DATA_LOADED");
        filter.addAction("com.fk.NATIVE_CALL_RATES_FETCHED");
        filter.addAction("com.fk.NATIVE_CALL_RATES_LOADED");
        filter.addAction("com.fk.NON_NATIVE_CONTACTS_FETCHED");
        filter.addAction("com.fk.NON_NATIVE_CONTACTS_POSTED");
        filter.addAction("com.fk.NON_NATIVE_CONTACTS_UPDATED");
        filter.addAction("com.fk.FAILED_TO_PROCESS_DATA");
        receiver = new ContactsStatusReceiver();
        ((ContactsStatusReceiver) receiver).setListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Without a network only a toast is shown and no sync starts.
     */
    public void startSyncIfOnline() {
        if (FkUtils.isNetworkAvailable(this)) {
            startContactsSync(1);
        } else {
            FkUtils.showToast(this, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * syncFor goes to the contacts service under its extra key; this screen passes 1 for a first
     * sync, and 3, 6 and 9 for the single updates started by proceedSync.
     */
    public void startContactsSync(int syncFor) {
        Intent syncIntent = new Intent(Intent.ACTION_SYNC, null, this, FkContactsService.class);
        syncIntent.putExtra(FkContactsService.extraKey, syncFor);
        startService(syncIntent);
    }

    public void startBackgroundService() {
        Intent bgServiceIntent = new Intent(Intent.ACTION_SYNC, null, this, FkBackgroundService.class);
        bgServiceIntent.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 11);
        startService(bgServiceIntent);
    }

    public void initNavigation() {

        appHelper.logError(logTag, "In initNavigation....");

        // serviceStatus can still be null here after the fresh-sync branch of onCreate, so it is
        // read again from the saved status.
        if (serviceStatus == null) {
            appHelper.logError(logTag, "serviceQueueStatus null....");
            serviceStatus = new Gson().fromJson(Prefs.getServiceStatusJson(this), ContactServiceQueueStatus.class);
        }

        // Routing, in order. A verified number, a user, and initialised, synced data with the
        // contacts service stopped opens home. The same with unsynced data opens setup. A verified
        // number without a user opens registration. Any other verified case opens setup. An
        // unverified or missing number opens verification.
        if (verifiedNumber != null && verifiedNumber.isVerified
                && user != null && serviceStatus.isInitialised()
                && serviceStatus.isDataSynced()
                && !appHelper.isContactsServiceRunning(this)
                ) {
            appHelper.logError(logTag, "In initNavigation.... CASE 1");
            navigateToHome();
        } else if (verifiedNumber != null && verifiedNumber.isVerified
                && user != null && serviceStatus.isInitialised()
                && !serviceStatus.isDataSynced()) {
            appHelper.logError(logTag, "In initNavigation.... CASE 2");
            navigateToSetup();
        } else if (verifiedNumber != null && verifiedNumber.isVerified) {
            if (verifiedNumber != null && verifiedNumber.isVerified
                    && user == null) {
                appHelper.logError(logTag, "In initNavigation.... CASE 4");
                navigateToRegistration();
            } else {
                // Data not initialised yet, or the contacts service still running: setup waits for it.
                appHelper.logError(logTag, "In initNavigation.... CASE 5");
                navigateToSetup();
            }
        } else {
            appHelper.logError(logTag, "In initNavigation.... CASE 3");
            navigateToVerification();
        }
        appHelper.logError(logTag, "In end....");
    }

    /**
     * Each navigate method finishes the splash after starting the next screen, so Back does not
     * return here.
     */
    public void navigateToVerification() {
        appHelper.logError(logTag, "In navigateToVerification....");
        startActivity(new Intent(this, FkVerificationActivity.class));
        finish();
    }

    public void navigateToRegistration() {
        appHelper.logError(logTag, "In navigateToRegistration....");
        startActivity(new Intent(this, FkRegisterActivity.class));
        finish();
    }

    public void navigateToHome() {
        appHelper.logError(logTag, "In navigateToHomeActivity....");
        // The background service is started with code 10 only when the defaults were parsed.
        if(defaults!=null) {
            Intent bgServiceIntent = new Intent(Intent.ACTION_SYNC, null, this, FkBackgroundService.class);
            bgServiceIntent.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 10);
            startService(bgServiceIntent);
        }
        startActivity(new Intent(this, FkHomeActivity.class));
        finish();
    }

    public void navigateToSetup() {
        appHelper.logError(logTag, "In navigateToSetupScreen....");
        startActivity(new Intent(this, FkSetupAppActivity.class));
        finish();
    }

    @Override
    public void onTextChanged(String text) {
        // ContactsStatusReceiver was given this screen as its listener in registerDataReceiver;
        // the status it passes is handled on the UI thread because SplashStatusRunnable changes
        // views.
        runOnUiThread(new SplashStatusRunnable(this, text));
    }

    // Runs the next pending update, or finishes the update phase and navigates on.
    final void proceedSync() {
        // Flags are served in a fixed order: live rates, then native rates, then the remaining three in
        // one sync. The loaded or updated broadcast at the end of each sync calls back here.
        if (serviceStatus.callRatesModified) {
            startContactsSync(3);
        } else if (serviceStatus.nativeRatesModified) {
            startContactsSync(6);
        } else if (serviceStatus.nonNativeModified || serviceStatus.nonNativePostModified || serviceStatus.nonNativeUpdateModified) {
            startContactsSync(9);
        } else {
            // Reached when no flag is set. The update phase ends by hiding the progress views,
            // clearing the retry flags, saving the status, turning permissionGranted off and
            // routing onward.
            if (updatedCount == serviceStatus.totalUpdates || !allRetryFlagsSet()) {
                loadingBar.setVisibility(View.GONE);
                updateText.setVisibility(View.GONE);
                serviceStatus.clearRetryFlags();
                Prefs.saveString(this, FkContactsService.extraKey, new Gson().toJson(serviceStatus));
                FkUtils.permissionGranted = false;
                initNavigation();
            }
        }
    }

    /**
     * Example: with totalUpdates 5, the third counted broadcast shows "Updating 3 / 5".
     */
    final void incrementUpdateCount() {
        updatedCount++;
        updateText.setText("Updating " + updatedCount + " / " + serviceStatus.totalUpdates);
    }

    /**
     * True only when all five flags are set at once.
     */
    public boolean allRetryFlagsSet() {
        return serviceStatus.callRatesModified && serviceStatus.nativeRatesModified && serviceStatus.nonNativeModified
                && serviceStatus.nonNativePostModified && serviceStatus.nonNativeUpdateModified;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the receiver from calling this destroyed screen.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }
}
