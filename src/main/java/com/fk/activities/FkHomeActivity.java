/*
 * Main screen that holds a favorites fragment and a dialpad fragment in one container. It also has
 * a bottom bar with call history, dial, dialpad and balance controls, and an options menu for
 * search, refuel and a settings popup. onCreate adds both fragments on a fresh start or restores
 * the search flags on recreation, then handles GCM registration and onboarding. onAttachFragment
 * captures each fragment as it attaches and hides the dialpad. onResume rebinds the bottom bar,
 * and showDialpad and setDialpadShown keep the dial and dialpad buttons in opposite states.
 */
package com.fk.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.BaseActivity;
import com.fk.analytics.Analytics;
import com.fk.call.CallManager;
import com.fk.callbacks.OnDismissListener;
import com.fk.callbacks.OnTextReceivedListener;
import com.fk.dialpad.FkDialPadFragment;
import com.fk.dialpad.OnStateChangeListener;
import com.fk.dialpad.OnValueChangeListener;
import com.fk.fragments.HomeFragment;
import com.fk.fragments.HomeListener;
import com.fk.gcm.GcmRegistrar;
import com.fk.receivers.CreditReceiver;
import com.fk.rest.common.model.User;
import com.fk.services.FkBackgroundService;
import com.fk.util.FkUtils;
import com.fk.util.FontManager;
import com.fk.util.PopupMenuHelper;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.localytics.android.Localytics;

public class FkHomeActivity extends BaseActivity implements View.OnClickListener,
		OnStateChangeListener, OnValueChangeListener, OnTextReceivedListener, OnDismissListener {
	
	static final String logTag = FkHomeActivity.class.getSimpleName();

	/**
	 * When set, the dialpad is hidden and its search reset on resume.
	 */
	private boolean pendingDialpad;

	/**
	 * Whether the dialpad is in the search UI.
	 */
	private boolean inDialpadSearchUi;

	/**
	 * Whether the regular search UI is active.
	 */
	private boolean inRegularSearchUi;

	/**
	 * When set, the dialpad is hidden and its search reset on pause.
	 */
	private boolean hideOnPause;

	/**
	 * Skips the dialpad check of the first resume.
	 */
	private boolean firstLaunch;

	private View bottomControls;

	/** Fragment containing the dialpad */
	private FkDialPadFragment dialPadFragment;

	/** Fragment for favorite contacts. */
	private HomeFragment favoritesFragment;

	/** The query string for the search functionality */
	private String searchQuery;

	private View callHistoryButton;
	private View dialButton;
	private View dialpadButton;

	private FrameLayout getMoreButton;
	private ImageView getMoreIcon;
	private TextView getMoreBalance;

	/** Listener set on the favorites fragment */
	private HomeListener favoritesListener = new HomeContactListener(this);

	PopupMenuHelper popupHelper;
	/**
	 * Handed to PopupMenuHelper in onCreate to handle taps on the settings popup entries.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HomeItemClickListener(this);
	private View menuBackground;
	/**
	 * Set only by sendGcmRegistrationId and null otherwise, which onDestroy checks before
	 * unregistering.
	 */
	private BroadcastReceiver gcmReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The helper from FkUtils.getInstance serves this activity's logging, credit and
		// country-code lookups.
		appHelper = FkUtils.getInstance(this);
		Log.e("isContactServiceRunning", "In onCreate : " + appHelper.isContactsServiceRunning(this));
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Log.e("checkThread", " HOME : Current Thread is Main Thread.");
		} else {
			Log.e("checkThread", "HOME : Current Thread is NOT Main Thread.");
		}
		setContentView(R.layout.activity_home);

		// show home
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);

		getSupportActionBar().setIcon(R.drawable.fk);

		CallManager.getInstance().activity = this;
		// Requires a stored present user; that user's id, as a string, becomes the analytics
		// customer id.
		Localytics.setCustomerId(String.valueOf(UserStorage.getInstance(this)
				.getPresentUser().user.id));
		menuBackground = findViewById(R.id.menu_bg);
		popupHelper = PopupMenuHelper.getInstance(this, itemClickListener);

		// Add the favorites fragment and the dialpad fragment to the
		// fragmentmanager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new HomeFragment(), "favorites")
					.add(R.id.container, new FkDialPadFragment(), "dialpad")
					.commitAllowingStateLoss();
		} else {
			// These keys must match those written in onSaveInstanceState.
			searchQuery = savedInstanceState.getString("search_query");
			inRegularSearchUi = savedInstanceState
					.getBoolean("in_regular_search_ui");
			inDialpadSearchUi = savedInstanceState
					.getBoolean("in_dialpad_search_ui");
			firstLaunch = savedInstanceState.getBoolean("first_launch");
		}
		
		// On a fresh start the transaction above has not executed yet, so dialPadFragment is still
		// null and this call does nothing.
		setDialpadShown(false, false);
		// Send GCM registration id
		if (GcmRegistrar
				.checkPlayServices(FkHomeActivity.this)) {
			String regId = GcmRegistrar
					.getRegistrationId(FkHomeActivity.this);
			User present_user = UserStorage.getInstance(this).getPresentUser().user;
			// Example: if a local id exists and the stored user's gcm_reg_id is null or empty, the
			// id is sent; if the user already holds one, nothing is sent.
			if (!regId.isEmpty() && (present_user.gcm_reg_id == null || present_user.gcm_reg_id.isEmpty()) ) {
				sendGcmRegistrationId();
			}
			// An empty local id means no registration yet, so one is started in the background
			// instead of sending.
			if (regId.isEmpty()) {
				appHelper.logError(logTag, "reg id empty init registerInBackground");
				GcmRegistrar.registerInBackground((FkHomeActivity.this));
			}
		} else {
			Log.i(logTag, "No valid Google Play Services APK found.");
		}
		if(!Prefs.isOnBoardingDone(this))
			showOnBoarding(1);
		if(Prefs.isPiggyOnBoardingNeeded(this) && !Prefs.isPiggyOnBoardingDone(this)){
			showPiggyOnBoarding();
		}
		
		// Dialog type 5 appears when the saved version code is higher than the installed one, e.g.
		// saved 12 against installed 11; equal codes show nothing.
		if(Prefs.getSavedVersionCode(this) > FkUtils.getAppVersionCode(this)){
			showFkDialog(5, -1.0, null, null);
		}
	}
	
	/**
	 * The receiver for GCM_REGISTRATION_ID_UPDATED is registered before the service starts with
	 * task value 13, so the result broadcast is not missed; onDestroy unregisters it.
	 */
	public void sendGcmRegistrationId() {
		appHelper.logError(logTag, "in sendGCMRegistrationIdToBackend");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fk.GCM_REGISTRATION_ID_UPDATED");
        gcmReceiver = new CreditReceiver();
        ((CreditReceiver)gcmReceiver).setListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(gcmReceiver, filter);
        startService(new Intent(Intent.ACTION_SYNC, null,
				this, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY,
						13));
	}
	
	@Override
	public void onTextReceived(String gcmRegId) {
		// The receiver's callback may come from any thread, but runOnUiThread makes
		// HomeGcmRunnable run on the UI thread.
		runOnUiThread(new HomeGcmRunnable(this, gcmRegId));
	}

	
	/**
	 * All the main view finding and setting listeners.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e(logTag, "In onResume");
		Analytics.trackScreen("Home");
		showCallInitFrame(this);
		// Views are looked up again on every resume, which also refreshes the balance on the
		// get-more button.
		bindViews();

		// The dialpad is hidden and its search cleared only when this is not the first resume, no
		// phone call is active and pendingDialpad is set; the flag is then reset so this happens
		// once.
		if (!firstLaunch && !isPhoneInCall() && pendingDialpad) {
			setDialpadShown(false, true);
			pendingDialpad = false;
		}
		// Cleared after the check, so every later resume runs it.
		firstLaunch = false;
		initSponsorPay();
	}

	@Override
	protected void onPause() {
		Analytics.clearScreen();

		// Hides the dialpad and clears its query once, then resets the flag.
		if (hideOnPause) {
			setDialpadShown(false, true);
			hideOnPause = false;
		}
		super.onPause();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof FkDialPadFragment) {
			dialPadFragment = (FkDialPadFragment) fragment;
			final FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.hide(dialPadFragment);
			transaction.commit();
		} else if (fragment instanceof HomeFragment) {
			favoritesFragment = (HomeFragment) fragment;
			favoritesFragment.setCallbacks(favoritesListener);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These four values are read back in onCreate when the activity is recreated.
		outState.putString("search_query", searchQuery);
		outState.putBoolean("in_regular_search_ui", inRegularSearchUi);
		outState.putBoolean("in_dialpad_search_ui", inDialpadSearchUi);
		outState.putBoolean("first_launch", firstLaunch);
	}

	// *****************************************************************************
	// *********************************** Menu
	// ****************************************
	// *****************************************************************************

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.home_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return true; // true shows the menu, false doesn't
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so the three handled items report handled; only the default case asks super.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_search: {
			appHelper.logAtLevel(1, logTag, "search selected");
			Intent intentOpenSearchable = new Intent(this,
					FkSearchableActivity.class);
			startActivity(intentOpenSearchable);

		}
			break;

		case R.id.action_refuel: {
			appHelper.logAtLevel(1, logTag, "Refuel selected");
			Intent intentOpenPiggyBank = new Intent(this,
					FkPiggyBankActivity.class);
			startActivity(intentOpenPiggyBank);
		}
			break;
		case R.id.action_settings:
			appHelper.logAtLevel(1, logTag, "settings selected");
			// The settings item's view in the action bar anchors the popup, and menuBackground is
			// passed with it.
			View menuItemView = findViewById(R.id.action_settings);
			popupHelper.show(menuItemView, menuBackground);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		Log.e(logTag, "In onClick");
		switch (v.getId()) {
		case R.id.get_more_button:
			Intent intentOpenPiggyBank = new Intent(this,
					FkPiggyBankActivity.class);
			startActivity(intentOpenPiggyBank);
			break;
		case R.id.dialpad_button:
			// Opening the dialpad by hand cancels any pending hide on the next resume.
			pendingDialpad = false;
			showDialpad(true);
			break;
		case R.id.dial_button:
			Log.e(logTag, "In dial button click event");
			// The dialpad fragment does the dialling; the dial button has this listener only while
			// showDialpad has made it visible.
			dialPadFragment.dial();
			break;
		case R.id.call_history_button:
			Intent intentOpenCallLogs = new Intent(this, FkCallLogsActivity.class);
			startActivity(intentOpenCallLogs);
		}
	}
	
	/**
	 * Shows the dialpad and swaps the bottom bar: the dial button becomes visible and clickable,
	 * while the dialpad button is hidden and loses its listener. This is the reverse of
	 * setDialpadShown. It needs an attached dialPadFragment and a prior bindViews. With animate
	 * false, the fragment's alpha is set to 0 first.
	 */
	private void showDialpad(boolean animate) {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!animate) {
            dialPadFragment.setAlpha(0);
        }
        transaction.show(dialPadFragment);
        transaction.commit();
		dialButton.setVisibility(View.VISIBLE);
		dialButton.setOnClickListener(this);
		dialpadButton.setVisibility(View.GONE);
		dialpadButton.setOnClickListener(null);
	}

	/**
	 * Resets the dialpad search when clearQuery is set. Then, only if the dialpad is visible, it
	 * hides it, shows the dialpad button again, and hides the dial button and removes its
	 * listener. It does nothing while dialPadFragment is null, and it only resets the search when
	 * the dialpad is already hidden.
	 */
	public void setDialpadShown(boolean hidden, boolean clearQuery) {

		if (dialPadFragment != null) {
			if (clearQuery) {
				dialPadFragment.resetSearch();
			}

			if (dialPadFragment.isVisible()) {
				final FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				transaction.hide(dialPadFragment);
				transaction.commit();
				dialButton.setVisibility(View.GONE);
				dialButton.setOnClickListener(null);
				dialpadButton.setVisibility(View.VISIBLE);
				dialpadButton.setOnClickListener(this);
			}
		}
	}

	/**
	 * Finds the bottom controls and sets their listeners and the balance.
	 */
	private void bindViews() {
		bottomControls = findViewById(R.id.bottom_controls);
		
		callHistoryButton = findViewById(R.id.call_history_button);
		callHistoryButton.setOnClickListener(this);
		
		// No listener here: showDialpad attaches one only while the dialpad is shown.
		dialButton = findViewById(R.id.dial_button);
		
		dialpadButton = findViewById(R.id.dialpad_button);
		dialpadButton.setOnClickListener(this);
		
		getMoreButton = (FrameLayout)findViewById(R.id.get_more_button);
		getMoreIcon = (ImageView) findViewById(R.id.get_more_icon);
		getMoreBalance = (TextView) findViewById(R.id.get_more_balance);
		getMoreBalance.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, this));
		getMoreButton.setOnClickListener(this);
		
		updateGetMoreBalance();
	}

	// *****************************************************************************
	// *********************************** HELPER
	// ***********************************
	// *****************************************************************************

	private void updateGetMoreBalance(){
		// With country code "91", the balance is converted from dollars to rupees. Otherwise a
		// balance below 1 goes through toPercent with the cents icon, and 1 or more is shown as
		// is. For example, 0.5 takes the cents branch and exactly 1.0 takes the global one.
		if(appHelper.getCountryCode(this).equalsIgnoreCase("91")){
			getMoreIcon.setImageResource(R.drawable.get_more_indian);
			getMoreBalance.setText(appHelper
					.formatOptionalDecimals(appHelper
							.convertDollarsToRupees(this, appHelper.getAvailableCredits(this))));
		} else {
			if(appHelper.getAvailableCredits(this) < 1){
				getMoreIcon.setImageResource(R.drawable.get_more_cents);
				getMoreBalance.setText(appHelper.formatOptionalDecimals(appHelper.toPercent(appHelper.getAvailableCredits(this))));
			} else {
				getMoreIcon.setImageResource(R.drawable.get_more_global);
				getMoreBalance.setText(appHelper.formatOptionalDecimals(appHelper.getAvailableCredits(this)));
			}
		}
	}

	@Override
	public void onStateChanged(boolean enabled) {
		// dialButton is assigned only in bindViews, so a state change before the first resume is
		// ignored.
		if(dialButton != null) {
			dialButton.setEnabled(enabled);
		}
	}

	private boolean isPhoneInCall() {
		final TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than idle, either ringing or off-hook, counts as being in a call.
		return TelephonyManager.CALL_STATE_IDLE != telephonyManager
				.getCallState();
	}

	@Override
	public void onValueChanged(String query) {
		// The dialpad query is only logged; no search runs here.
		Log.e("xxx", "In onDialpadQueryChanged: Query = " + query);
		
	}

	@Override
	public void onBackPressed() {

		// Back first hides a visible dialpad, then resets a search in progress, and only otherwise
		// leaves the screen.
		if (dialPadFragment != null && dialPadFragment.isVisible()) {
			setDialpadShown(true, false);
		} else if (isInSearchUi()) {
				dialPadFragment.resetSearch();
		} else {
			super.onBackPressed();
		}
	}
	
	private boolean isInSearchUi() {
		return inDialpadSearchUi || inRegularSearchUi;
	}

	@Override
	public void onDismiss() {
		// Rereads the credits so the balance shows any change made while the dialog was open.
		updateGetMoreBalance();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(gcmReceiver != null){
			 LocalBroadcastManager.getInstance(this).unregisterReceiver(gcmReceiver);
		}
		
	}
}
