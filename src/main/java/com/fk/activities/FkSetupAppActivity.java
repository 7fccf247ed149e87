/*
 * A setup screen shown while a background contacts service prepares data, reporting progress from
 * the service's broadcasts. onCreate saves the flat rate, reads the setup status JSON from Prefs
 * and registers a local receiver for the service's actions. It then either goes home, starts the
 * service, or only notes that the service is running. Status text arrives through onTextChanged
 * and is applied on the UI thread; a contacts cursor from loader 555 is handed to appHelper and
 * starts the service with type 8. Back is held until the stored status says setup is complete.
 */
package com.fk.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fk.R;
import com.fk.BaseActivity;
import com.fk.analytics.Analytics;
import com.fk.contacts.data.ContactCursors;
import com.fk.fragments.TutorialFragment;
import com.fk.callbacks.OnTextChangedListener;
import com.fk.receivers.ContactsStatusReceiver;
import com.fk.services.FkContactsService;
import com.fk.services.state.ContactServiceQueueStatus;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.google.gson.Gson;

public class FkSetupAppActivity extends BaseActivity implements LoaderCallbacks<Cursor>, OnTextChangedListener {
	static final String	TAG	= FkSetupAppActivity.class.getSimpleName();

	int					progressPercent;
	LinearLayout		bottomLoading;
	/**
	 * Set in onAttachFragment when a TutorialFragment attaches; null until then.
	 */
	TutorialFragment	setupFragment;
	private TextView	progressText;
	private BroadcastReceiver	statusReceiver;
	private ContactServiceQueueStatus	setupStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_app);
		progressText = (TextView) findViewById(R.id.setup_progress);
		bottomLoading = (LinearLayout) findViewById(R.id.setupBottomLoading);
		// Work tied to the bottom loading bar is deferred to a global-layout listener, which also
		// receives the saved state.
		bottomLoading.getViewTreeObserver().addOnGlobalLayoutListener(new SetupLayoutListener(this, savedInstanceState));
		getSupportActionBar().hide();


		// Any exception from saveFlatRate is dropped so that setup goes on without it.
		try {
			appHelper.saveFlatRate(this);
		} catch (Exception e) {
		}
		setupStatus = new Gson().fromJson(Prefs.getSetupStatusJson(this), ContactServiceQueueStatus.class);
		
		// The receiver is registered before any service start because LocalBroadcastManager
		// delivers only to receivers registered when a broadcast is sent.
		registerStatusReceiver();
		// If the service is already running, only a toast is shown. Otherwise, no stored status
		// finishes the screen, a status both prepared and complete goes home, and anything else
		// starts the service with type 5.
		if (!appHelper.isContactsServiceRunning(this)) {
			if (setupStatus != null) {
				if (setupStatus.isDataPrepared() && setupStatus.isSetupComplete()) {
					// goToHome does not finish this activity, unlike onSetupComplete.
					goToHome();
				}else {
					startContactService(5);
				}
			} else {
				FkUtils.showToast(this, "Ah! This shouldn't have appeared");
				finish();
			}
		} else {
			FkUtils.showToast(this, "Contact service is running");
		}
	

	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Setup");
	}

	@Override
	public void onPause() {
		Analytics.endScreen();
		super.onPause();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof TutorialFragment) {
			setupFragment = (TutorialFragment) fragment;
		}
	}

	public void startContactService(int type) {
		if (FkUtils.isNetworkAvailable(this)) {
			appHelper.logAtLevel(1, TAG, "Initating contact service...");

			ContactServiceQueueStatus status = new Gson().fromJson(Prefs.getSetupStatusJson(this), ContactServiceQueueStatus.class);

			// The status is read again from Prefs, and the service starts only when a status
			// exists and is not complete; when offline, nothing starts and a toast is shown.
			if ((status != null && !status.isSetupComplete())) {
				// The type travels as an extra under FkContactsService.extraKey, with the
				// ACTION_SYNC action.
				startService(new Intent(Intent.ACTION_SYNC, null, this, FkContactsService.class).putExtra(FkContactsService.extraKey, type));
			}

		} else {
			FkUtils.showToast(this, this.getResources().getString(R.string.no_internet));
		}

	}

	public void registerStatusReceiver() {
		IntentFilter filters = new IntentFilter();

		filters.addAction("com.fk.DEFAULTS_DATA_FETCHED");

		filters.addAction("com.fk.NATIVE_CALL_RATES_FETCHED");
		filters.addAction("com.fk.NATIVE_CALL_RATES_LOADED");

		filters.addAction("com.fk.CONTACTS_DATA_LOADED");

		filters.addAction("com.fk.NON_NATIVE_CONTACTS_FETCHED");
		filters.addAction("com.fk.NON_NATIVE_CONTACTS_POSTED");
		filters.addAction("com.fk.NON_NATIVE_CONTACTS_UPDATED");
		filters.addAction("com.fk.FAILED_TO_PROCESS_DATA");
		statusReceiver = new ContactsStatusReceiver();
		((ContactsStatusReceiver) statusReceiver).setListener(this);

		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filters);
	}

	public void goToHome() {
		startActivity(new Intent(this, FkHomeActivity.class));
	}

	/**
	 * The contacts service has finished: the stored status now says setup is complete, and the
	 * user goes home.
	 */
	public void onSetupComplete() {
		setupStatus = new Gson().fromJson(Prefs.getSetupStatusJson(this), ContactServiceQueueStatus.class);
		goToHome();
		// Finishing after starting home keeps back from returning to setup.
		finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return ContactCursors.getContactsCursor(this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		onContactsLoaded(loader, cursor);
	}

	public void onContactsLoaded(Loader<Cursor> loader, Cursor cursor) {
		// Only the loader with id 555 is handled: progress goes to 45 %, appHelper keeps the
		// cursor, and the service is started with type 8.
		if (loader.getId() == 555) {
			updateProgressText(45);
			appHelper.setCursor(cursor);
			startContactService(8);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onTextChanged(String text) {
		// runOnUiThread lets the receiver's listener call this from any thread, while the view
		// update itself runs on the UI thread.
		this.runOnUiThread(new SetupStatusRunnable(this, text));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in onCreate, if one was created.
		if(statusReceiver!=null)
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		
	}

	@Override
	public void onBackPressed() {
		// Reloaded here, as the service may have completed setup since onCreate.
		setupStatus = new Gson().fromJson(Prefs.getSetupStatusJson(this), ContactServiceQueueStatus.class);
		// Back is swallowed with a toast while setup is incomplete; once setup is complete it
		// behaves normally.
		if (!setupStatus.isSetupComplete()) {
			Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}

	public void updateProgressText(int step) {
		// For example, step 45 shows "Hang on. Setting up the app... 45 %".
		progressText.setText("Hang on. Setting up the app... " + step + " %");

	}

}
