/*
 * Collects the user's mobile number and verifies it through an incoming call. onCreate preselects
 * the country from the network country ISO by querying the countries provider, and the country
 * picker can replace that choice through onActivityResult. requestVerification checks the entered
 * number, shows a loading overlay, registers this screen as CallManager's suspend listener and
 * asks the server, through Retrofit, for a verification call. When CallManager reports the call
 * through onSuspend during a verification, the number is stored as verified, the server is told,
 * and the user moves on to registration or setup.
 */
package com.fk.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.BlankActivity;
import com.fk.analytics.Analytics;
import com.fk.call.CallManager;
import com.fk.callbacks.OnSuspendListener;
import com.fk.data.models.FkVerifiedMobileNumber;
import com.fk.db.data.provider.FkContent.FkCountries;
import com.fk.rest.response.model.HandleVerificationStatus;
import com.fk.util.FkUtils;
import com.fk.util.FontManager;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class FkVerificationActivity extends BlankActivity
        implements View.OnClickListener, OnSuspendListener {

    static final String logTag = FkVerificationActivity.class.getSimpleName();
    FkUtils appHelper;
    private TextView countryName;
    private TextView countryCode;
    EditText mobileInput;
    private TextView verifyButton;
    private LinearLayout loadingLayout;
    TextView loadingText;
    TextView timerText;

    /**
     * dialCode stays null until a country is found or picked, and requestVerification will not go
     * on while it is null.
     */
    private String dialCode = null;
    String mobileNumber = null;
    private String iso = null;
    boolean isNewUser = false;
    /** The server's row for the last verification request; its call is reported with it. */
    int vqRowId;

    /**
     * Set on the first verification call, so any later onSuspend does nothing.
     */
    private boolean callReceived = false;
    boolean verificationInProgress = false;

    /**
     * Created with 30000 ms in total and 1000 ms between ticks; hideLoading cancels it.
     */
    CountDownTimer timer = new VerificationCountdownTimer(this, 30000L, 1000L);

    LinearLayout earlyUserLayout;
    TextView earlyUserText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        appHelper = FkUtils.getInstance(this);
        Log.e(logTag, "In oncreate Verification");

        countryName = (TextView) findViewById(R.id.countries_name);
        countryCode = (TextView) findViewById(R.id.country_code);
        mobileInput = (EditText) findViewById(R.id.mobile_number);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_verification);
        loadingText = (TextView) findViewById(R.id.loading_verification_txt);
        timerText = (TextView) findViewById(R.id.loading_verification_timer);
        earlyUserLayout = (LinearLayout) findViewById(R.id.earlyUserView);
        earlyUserText = (TextView) findViewById(R.id.helloEarlyUser);
        verifyButton = ((TextView) findViewById(R.id.init_verify));
        verifyButton.setOnClickListener(this);
        findViewById(R.id.testGlobalApp).setVisibility(View.GONE);

        // An empty ISO leaves the country, dial code and iso unset and shows a toast instead.
        String curUserCountryIso = appHelper.getNetworkCountryIso(this);
        if (!curUserCountryIso.isEmpty()) {
            String selection = FkCountries.Columns.COUNTRY_ISO.getName() + " like? ";
            appHelper.logError(logTag, "selection : " + selection);
            // Looks up the country whose ISO matches the network ISO through a "like?" selection.
            Cursor countriesCursor = getContentResolver()
                    .query(FkCountries.CONTENT_URI, FkCountries.PROJECTION, selection,
                            new String[]{curUserCountryIso}, null);
            countriesCursor.moveToFirst();
            // Example: ISO "IN" looks up the drawable iso_in for the flag, and a code column of 91
            // gives dialCode "91", shown as "+91".
            if (countriesCursor.getCount() > 0) {
                countryName.setText(countriesCursor.getString(
                        countriesCursor.getColumnIndex(FkCountries.Columns.COUNTRY_NAME.getName())));
                countryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources()
                        .getIdentifier("drawable/iso_" + curUserCountryIso.toLowerCase(), null, getPackageName()), 0);
                dialCode = "" + countriesCursor.getInt(countriesCursor.getColumnIndex(
                        FkCountries.Columns.COUNTRY_CODE.getName()));
                countryCode.setText("+" + dialCode);
            }
            // The cursor is closed through the helper whether or not a row matched.
            appHelper.closeCursor(countriesCursor);
            iso = appHelper.getNetworkCountryIso(this);
        } else {
            FkUtils.showToast(this, "It seems like no sim or sim not inserted properly");
        }

        countryName.setOnClickListener(new VerificationCountryClickListener(this));
        mobileInput.setOnEditorActionListener(new VerificationPhoneEditorListener(this));
        applyTypefaces();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen("Verification");
    }

    @Override
    public void onPause() {
        Analytics.endScreen();
        super.onPause();
    }

    private void applyTypefaces() {
        ((TextView) findViewById(R.id.verify_step)).setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
        ((TextView) findViewById(R.id.verify_desc)).setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT, this));
        countryName.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
        countryCode.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
        mobileInput.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
        loadingText.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
        timerText.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
        earlyUserText.setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT, this));
        verifyButton.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A country picked in FkCountriesActivity sets the label, flag, dial code and iso from its
        // name, iso and id extras; id is used as the dial code, so id 44 shows "+44". Other
        // request or result codes are ignored.
        if (requestCode == appHelper.codePrefix) {
            if (resultCode == appHelper.defaultCode) {
                countryName.setText(data.getStringExtra("name"));
                countryName.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResources()
                        .getIdentifier("drawable/iso_" + data.getStringExtra("iso").toLowerCase(), null, getPackageName()), 0);
                dialCode = "" + data.getIntExtra("id", 0);
                countryCode.setText("+" + dialCode);
                iso = data.getStringExtra("iso");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The loading overlay uses this listener too; its id matches no case, so taps on it are
        // taken and do nothing.
        switch (v.getId()) {
            case R.id.init_verify:
                if (FkUtils.isNetworkAvailable(this)) {
                    requestVerification();
                    break;
                } else {
                    FkUtils.showToast(this, getResources().getString(R.string.no_internet));
                    break;
                }

            case R.id.testGlobalApp:
                iso = "US";
                dialCode = "1";
                mobileNumber = "5550100123";
                saveVerifiedNumber(true);
                appHelper.createApiService(this, null).getService().testGlobalData(new TypedString(""),
                        new VerificationTestDataCallback(this)
                );
                break;
        }
    }

    /** The number in the mobile number field, without its spaces: "98 765 43210" is "9876543210". */
    String enteredNumber() {
        return mobileInput.getText().toString().replace(" ", "").trim();
    }

    public void requestVerification() {
        // Only one request runs at a time: while verificationInProgress is true the user only gets
        // a toast.
        if (verificationInProgress) {
            FkUtils.showToast(this, "A verification request is in process. Please wait. ");
            return;
        }
        // The current input is checked below; an empty field gives null. Spaces are removed from
        // the number.
        if (mobileInput.length() >= 5) {
            // The raw field length used here still counts spaces, while the length check below
            // uses the number without them. Example: "12 34" is five characters, so the keyboard
            // hides, but "1234" is then rejected as an invalid number.
            hideKeyboard();
        }
        mobileNumber = mobileInput.length() > 0 ? enteredNumber() : null;
        // The checks run in order: a number is present, a country is chosen, the number has at
        // least five digits, and then a full validity check against the dial code and iso.
        if (mobileNumber == null) {
            FkUtils.showToast(this, "Please enter mobile number");
            return;
        } else if (dialCode == null) {
            FkUtils.showToast(this, "Please select a country");
            return;
        } else if (mobileNumber.length() < 5) {
            FkUtils.showToast(this, "It seems like invalid number");
            return;
        }
        appHelper.logAtLevel(1, logTag, "curUserCountryCode = " + dialCode);
        appHelper.logAtLevel(1, logTag, "curUserMobileNumber = " + mobileNumber);
        appHelper.logAtLevel(1, logTag, "curUserCountryIso = " + iso);

        if (!appHelper.isValidNumber("+" + dialCode, mobileNumber, iso)) {
            FkUtils.showToast(this, "It seems like invalid number entered");
        } else {
            hideKeyboard();
            showLoading();
            // This screen becomes the suspend listener before the request is sent, so onSuspend
            // can learn of the verification call the request triggers.
            CallManager.getInstance().suspendListener = this;
            appHelper.createApiService(this, null).getService().verifyMobileNumber(dialCode, mobileNumber, new TypedString(""),
                    new VerificationRequestCallback(this)
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared CallManager no longer tells this screen of the verification call.
        if (CallManager.getInstance().suspendListener == this) {
            CallManager.getInstance().suspendListener = null;
        }
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setOnClickListener(this);
        loadingText.setText("Initiating verification call..");
        timerText.setText("");
    }

    /**
     * Hides the overlay and the early-user view and stops the countdown.
     */
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setOnClickListener(null);
        loadingText.setText("");
        timerText.setText("");
        timer.cancel();
        earlyUserLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuspend() {
        // Acts only during a verification and only once; callReceived is set first, so a repeated
        // suspend is ignored.
        if (!verificationInProgress || callReceived) {
            return;
        }
        callReceived = true;
        appHelper.logAtLevel(1, logTag, "On receiving verification call..");
        hideLoading();
        // Stores the number as verified before leaving; FkSplashActivity routes on the isVerified
        // flag of the number it reads from UserStorage.
        saveVerifiedNumber(true);
        // Reports the verification call to the server for the request it answered.
        appHelper.createApiService(this, null).getService().updateVerifyStatus(vqRowId, new TypedString(""),
                new Callback<HandleVerificationStatus>() {
                    public void success(HandleVerificationStatus status, Response response) { }
                    public void failure(RetrofitError error) { appHelper.logError(logTag, "updateVerifyStatus error :: " + error); }
                });
        // The server reply is not awaited: navigation happens right away, and a failed status
        // update is only logged.
        if (isNewUser) {
            appHelper.logAtLevel(1, logTag, "Starting register screen....");
            startActivity(new Intent(this, FkRegisterActivity.class));
            finish();
        } else {
            appHelper.logAtLevel(1, logTag, "Starting setup app screen..");
            startActivity(new Intent(this, FkSetupAppActivity.class));
            finish();
        }
    }

    public void saveVerifiedNumber(boolean isVerified) {
        // Serialises the current iso, dial code and number, with the given flag, to JSON for
        // UserStorage.
        FkVerifiedMobileNumber verifiedMobileNumber = new FkVerifiedMobileNumber();
        verifiedMobileNumber.iso = iso;
        verifiedMobileNumber.code = dialCode;
        verifiedMobileNumber.number = mobileNumber;
        verifiedMobileNumber.isVerified = isVerified;
        Gson gson = new Gson();
        UserStorage.getInstance(this).saveVerifiedMobile(gson.toJson(verifiedMobileNumber));
    }
}
