/*
 * Collects the details a new account needs, on top of a verified mobile number stored earlier in
 * Prefs, and posts them as one sign-in request. The request is filled either by the typed fields
 * and the birthdate and gender pickers, or by a Facebook or Google+ login, whose helper supplies a
 * replacement request that is tagged with a registration type and copied into the form. Every
 * route ends in submitRegistration, which validates the form and, if it passes and the network is
 * up, posts the request. The busy flag, set by showProgress and cleared by hideProgress, turns
 * clicks into no-ops while a login or request runs.
 */
package com.fk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fk.R;
import com.facebook.Response;
import com.fk.BlankActivity;
import com.fk.analytics.Analytics;
import com.fk.data.models.FkVerifiedMobileNumber;
import com.fk.dialogs.GenderDialogFragment;
import com.fk.callbacks.OnCountListener;
import com.fk.callbacks.OnResultListener;
import com.fk.progress.SmoothProgressBar;
import com.fk.rest.request.model.ApiSignin;
import com.fk.util.DateFormatHelper;
import com.fk.util.DatePickerFragment;
import com.fk.util.FacebookLoginListener;
import com.fk.util.FacebookLoginManager;
import com.fk.util.FkUtils;
import com.fk.util.FontManager;
import com.fk.util.GooglePlusLogin;
import com.fk.util.Prefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

public class FkRegisterActivity extends BlankActivity implements View.OnClickListener, FacebookLoginListener, OnResultListener, OnCountListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	FkUtils					utils;
	EditText				nameField;
	EditText				emailField;

	/**
	 * Shared request object: onCreate seeds it with the stored mobile number, the pickers and
	 * validateForm write into it, and onSuccess or onConnected swap it for the object the social
	 * helper returns, so later writes go to that replacement.
	 */
	private ApiSignin				signinRequest;
	private FacebookLoginManager	fbLoginHelper;
	private GooglePlusLogin			googlePlusHelper;

	private TextView			dobView;
	private TextView			genderView;
	private TextView			fkRegisterTopView;
	private Button				fkRegisterButton;
	private Button				fbRegisterButton;
	private Button				gplusRegisterButton;
	private SmoothProgressBar	loadingBar;

	/**
	 * True between showProgress and hideProgress; onClick ignores every view while it is set, so a
	 * click cannot start a second login or submit on top of a running one.
	 */
	private boolean				busy	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		utils = FkUtils.getInstance(this);

		signinRequest = new ApiSignin();
		// Precondition: a verified number must already be stored as JSON in Prefs, because the
		// parsed object's code, number and ISO are read straight into the request.
		FkVerifiedMobileNumber number = new Gson().fromJson(Prefs.getVerifiedMobileJson(this), FkVerifiedMobileNumber.class);
		signinRequest.User.country_code = number.code;
		signinRequest.User.mobile_number = number.number;
		signinRequest.User.country_iso = number.iso;

		// Both helpers are handed the same request at creation; the Google client is only built
		// here and is connected later, in onStart.
		fbLoginHelper = FacebookLoginManager.getInstance(signinRequest);
		fbLoginHelper.init(this);

		googlePlusHelper = GooglePlusLogin.getInstance(signinRequest);
		googlePlusHelper.buildClient(this);

		loadingBar = (SmoothProgressBar) findViewById(R.id.reg_loading);
		nameField = (EditText) findViewById(R.id.reg_name);
		emailField = (EditText) findViewById(R.id.reg_email);
		dobView = (TextView) findViewById(R.id.reg_dob);
		genderView = (TextView) findViewById(R.id.reg_gender);
		fkRegisterTopView = (TextView) findViewById(R.id.init_fk_register_top);
		fkRegisterButton = (Button) findViewById(R.id.init_fk_register);
		fbRegisterButton = (Button) findViewById(R.id.init_fb_register);
		gplusRegisterButton = (Button) findViewById(R.id.init_gplus_register);

		nameField.setOnEditorActionListener(new RegisterNameEditorListener(this));
		emailField.setOnEditorActionListener(new RegisterEmailEditorListener(this));

		dobView.setOnClickListener(this);
		genderView.setOnClickListener(this);
		fkRegisterButton.setOnClickListener(this);
		fkRegisterTopView.setOnClickListener(this);
		fbRegisterButton.setOnClickListener(this);
		gplusRegisterButton.setOnClickListener(this);

		applyTypefaces();
		FkUtils.showToast(this, "Please sign up to proceed");

	}

	private void applyTypefaces() {
		((TextView) findViewById(R.id.register_step)).setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		((TextView) findViewById(R.id.lazy)).setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		((TextView) findViewById(R.id.terms)).setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		nameField.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		emailField.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		dobView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		genderView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		fkRegisterTopView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		fkRegisterButton.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		fbRegisterButton.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
		gplusRegisterButton.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_PRIMARY, this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The Google client is connected in onStart and released in onStop, matching the
		// activity's visible lifetime.
		googlePlusHelper.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		googlePlusHelper.disconnect();
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Register");
		fbLoginHelper.onResume();
	}

	@Override
	public void onPause() {
		// Screen tracking ends before super.onPause, mirroring onResume, which starts it after
		// super.onResume.
		Analytics.endScreen();
		super.onPause();
		fbLoginHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fbLoginHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to both helpers, whatever its request code.
		fbLoginHelper.onActivityResult(requestCode, resultCode, data);
		googlePlusHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The picker opens at DateFormatHelper's default birthday and reports the chosen date back to
	 * this activity through onResult.
	 */
	public void showDatePicker() {
		(new DatePickerFragment(DateFormatHelper.getInstance().getDefaultBirthday(), this))
				.show(getSupportFragmentManager(), "Date Picker");
	}

	@Override
	public void onResult(int year, int month, int date) {
		utils.logError("FkRegisterActivity", "birthDateChanged : " + year + " : " + month + " : " + date);

		// month is zero-based
		dobView.setText(String.valueOf(date) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
		// The month arrives zero-based, so year 1990, month 0, date 5 shows "5/1/1990" in the view
		// and stores "5-1-1990" in the request; no zero padding is added.
		signinRequest.UserProfile.dob = date + "-" + (month + 1) + "-" + year;

		// Submitting right after a pick chains the form: validateForm stops at the first empty
		// field and opens its picker. For example, if gender is still blank after a date is
		// chosen, the gender dialog opens, and its onCount submits again.
		submitRegistration();
	}

	public void showGenderDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Any dialog already tagged "dialog" is removed in the same transaction, so a second call
		// replaces the gender dialog instead of stacking another one.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");

		if (prev != null)
			ft.remove(prev);

		ft.addToBackStack(null);

		DialogFragment newFragment = GenderDialogFragment.newInstance(this);
		newFragment.show(ft, "dialog");
	}

	@Override
	public void onCount(int count) {

		// A count of 1 maps to male and 2 to female, both stored as the localized string; any
		// other count changes nothing but still triggers a submit.
		switch (count) {
			case 1:
				genderView.setText(this.getResources().getString(R.string.male));
				signinRequest.UserProfile.gender = this.getResources().getString(R.string.male);
				break;

			case 2:
				genderView.setText(this.getResources().getString(R.string.female));
				signinRequest.UserProfile.gender = this.getResources().getString(R.string.female);
				break;

			default:
				break;
		}

		submitRegistration();
	}

	public void signInWithFacebook() {
		if (FkUtils.isNetworkAvailable(this)) {
			// Progress is shown before login so that busy blocks further clicks; onSuccess and
			// onError both hide it again.
			showProgress();
			fbLoginHelper.login(this, this);
		} else {
			FkUtils.showToast(this, this.getResources().getString(R.string.no_internet));
		}
	}

	public void signInWithGooglePlus() {
		if (FkUtils.isNetworkAvailable(this)) {
			showProgress();
			// Progress is hidden again in onConnected, onConnectionSuspended or
			// onConnectionFailed.
			googlePlusHelper.login();
		} else {
			FkUtils.showToast(this, this.getResources().getString(R.string.no_internet));
		}
	}

	@Override
	public void onClick(View view) {

		// The top and bottom register views both lead to the same submitRegistration.
		if (!busy) {

			switch (view.getId()) {
				case R.id.reg_dob:
					showDatePicker();
					break;
				case R.id.reg_gender:
					showGenderDialog();
					break;
				case R.id.init_fk_register_top:
					submitRegistration();
					break;
				case R.id.init_fb_register:
					signInWithFacebook();
					break;
				case R.id.init_fk_register:
					submitRegistration();
					break;
				case R.id.init_gplus_register:
					signInWithGooglePlus();
					break;
				default:
					break;
			}

		}

	}

	@Override
	public void onSuccess() {
		hideProgress();
		// From here on, every write goes to the object the helper returns, not to the one built in
		// onCreate.
		signinRequest = fbLoginHelper.getSignin();
		// registration through Facebook
		signinRequest.User.reg_type = 2;

		fillFieldsFromProfile();
		submitRegistration();
	}

	@Override
	public void onError(Response error) {
		hideProgress();

		utils.logError("FkRegisterActivity", "FB login Success");

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		hideProgress();
		// This follows the same sequence as onSuccess, with reg_type 3: take the helper's request,
		// copy its profile into the form, then submit.
		googlePlusHelper.loadProfile();

		signinRequest = googlePlusHelper.getApiSignin();
		// registration through Google+
		signinRequest.User.reg_type = 3;

		fillFieldsFromProfile();
		submitRegistration();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		hideProgress();
		googlePlusHelper.onConnectionSuspended();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		hideProgress();

		// A failure with no resolution shows the standard Play services error dialog with request
		// code 0; a failure that has a resolution is handed to the helper.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
		} else {
			googlePlusHelper.onConnectionFailed(result);
		}
	}

	private void fillFieldsFromProfile() {

		// Each field is set whenever its value is non-null, including an empty string, because a
		// null value makes both tests false; a null value leaves whatever the user already typed.
		if (signinRequest.User.name != null || !TextUtils.isEmpty(signinRequest.User.name)) {
			nameField.setText(signinRequest.User.name);
		}
		if (signinRequest.User.email != null || !TextUtils.isEmpty(signinRequest.User.email)) {
			emailField.setText(signinRequest.User.email);
		}
		// A profile's dob is shown exactly as received, whereas onResult shows d/m/yyyy;
		// validateForm only checks that the view is not blank.
		if (signinRequest.UserProfile.dob != null || !TextUtils.isEmpty(signinRequest.UserProfile.dob)) {
			dobView.setText(signinRequest.UserProfile.dob);
		}
		if (signinRequest.UserProfile.gender != null || !TextUtils.isEmpty(signinRequest.UserProfile.gender)) {
			genderView.setText(signinRequest.UserProfile.gender);
		}

	}

	private boolean validateForm() {
		boolean ret = false;

		utils.logError("FkRegisterActivity", "is valid email : " + FkUtils.isValidEmail(emailField.getText().toString().trim()));
		utils.logError("FkRegisterActivity", "is empty email : " + TextUtils.isEmpty(emailField.getText().toString().trim()));

		// Name and email are copied into the request untrimmed and before any check, so the
		// request holds them even when validation fails; the checks below use the trimmed text.
		signinRequest.User.name = nameField.getText().toString();
		signinRequest.User.email = emailField.getText().toString();

		// Checks run in the order name (non-blank and alphabetic per FkUtils), email, birthdate,
		// gender. Only the first failure is reported, with a toast plus focus or the matching
		// picker, and true comes back only when all four pass.
		if (!TextUtils.isEmpty(nameField.getText().toString().trim()) && FkUtils.isAlphabetic(nameField.getText().toString().trim())) {
			if (!TextUtils.isEmpty(emailField.getText().toString().trim()) && FkUtils.isValidEmail(emailField.getText().toString().trim())) {
				// Birthdate and gender are judged by the text of their views, so values filled in
				// from a social profile count as chosen.
				if (!TextUtils.isEmpty(dobView.getText().toString().trim())) {
					if (!TextUtils.isEmpty(genderView.getText().toString().trim())) {
						ret = true;
					} else {
						FkUtils.showToast(this, "Please select gender");
						showGenderDialog();
					}

				} else {
					FkUtils.showToast(this, "Please choose your birthdate");
					showDatePicker();
				}

			} else {
				FkUtils.showToast(this, "Please enter valid email");
				emailField.requestFocus();
			}
		} else {
			FkUtils.showToast(this, "Please enter name");
			nameField.requestFocus();
		}

		return ret;
	}

	public void submitRegistration() {

		if (validateForm()) {

			// When offline, the form stays as it is with a toast: nothing is posted and busy stays
			// false.
			if (!FkUtils.isNetworkAvailable(this)) {
				FkUtils.showToast(this, getResources().getString(R.string.no_internet));
			} else {

				utils.logError("FkRegisterActivity", "After validating, initializing authentication");
				showProgress();
				utils.logObject(signinRequest);
				// The reply goes to a RegisterSigninCallback holding this activity; showProgress
				// is not undone here, so clicks stay blocked after the post.
				utils.createApiService(this, null).getService().signin(signinRequest, new RegisterSigninCallback(this));

			}
		}
	}

	public void goToSetup() {
		startActivity(new Intent(this, FkSetupAppActivity.class));
		// Finishing removes registration from the back stack, so pressing back from setup does not
		// return here.
		finish();
	}

	public void showProgress() {
		this.busy = true;
		this.loadingBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		this.busy = false;
		this.loadingBar.setVisibility(View.GONE);
	}
}
