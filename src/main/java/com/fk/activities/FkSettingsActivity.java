/*
 * A read-only settings screen: it fills text views with the stored user's name, number, country
 * code and credit balance plus the app version, and applies the secondary typeface to them and to
 * the static labels. The balance's currency and unit depend on the home country code and the size
 * of the credit amount. Analytics tracks the screen between resume and pause.
 */
package com.fk.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.data.models.FkUser;
import com.fk.util.FkUtils;
import com.fk.util.FontManager;

public class FkSettingsActivity extends HomeUpActivity {
	private TextView userNameView;
	private TextView userNumberView;
	private TextView userCountryCodeView;
	private TextView userCreditBalanceView;
	private TextView fkVersionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		setActionBarTitle(getResources().getString(R.string.ab_settings));

		userNameView = ((TextView) findViewById(R.id.userName));
		userNumberView = ((TextView) findViewById(R.id.userNumber));
		userCountryCodeView = ((TextView) findViewById(R.id.userCountryCode));
		userCreditBalanceView = ((TextView) findViewById(R.id.userCreditBalance));
		fkVersionView = ((TextView) findViewById(R.id.fkVersion));

		applyTypefaces();

		// Precondition: UserStorage must hold a present user, because its nested user and
		// userCredits fields are read directly.
		FkUser user = com.fk.util.UserStorage.getInstance(this).getPresentUser();

		userNameView.setText(user.user.name);
		// The number is shown as "+", the country code, a space, then the mobile number; for
		// example, code 44 and number 7700 give "+44 7700".
		userNumberView.setText("+" + user.user.country_code + " " + user.user.mobile_number);
		userCountryCodeView.setText("+" + user.user.country_code);
		fkVersionView.setText("Freekall v" + FkUtils.getAppVersionName(this));

		// Country code "91" (compared without case) shows the balance in rupees, converted from
		// the stored dollar amount; every other code uses cents or dollars.
		if (appHelper.getCountryCode(this).equalsIgnoreCase("91")) {
			userCreditBalanceView.setText(this.getResources().getString(R.string.rs) + " "
					+ appHelper.formatOptionalDecimals(appHelper.convertDollarsToRupees(this, user.userCredits.available_credits)));
		} else {
			// The threshold is checked against appHelper.getAvailableCredits, while the figure
			// shown comes from the stored user's available_credits. Below 1.0, the value goes
			// through toPercent and is prefixed with the cent string; otherwise it is shown after
			// "$ ".
			if (appHelper.getAvailableCredits(this) < 1.0) {
				userCreditBalanceView.setText(this.getResources().getString(R.string.cent) + " " + appHelper.formatOptionalDecimals(appHelper.toPercent(user.userCredits.available_credits)));
			} else {
				userCreditBalanceView.setText("$ " + appHelper.formatOptionalDecimals(user.userCredits.available_credits));
			}
		}

	}

	private void applyTypefaces() {
		userNameView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		userNumberView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		userCountryCodeView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		userCreditBalanceView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		fkVersionView.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		
		// These labels are looked up locally because only their typeface is set; they are not kept
		// as fields.
		TextView textHomeCountryCode = (TextView)findViewById(R.id.textHomeCountryCode);
		TextView textCreditBalance = (TextView)findViewById(R.id.textCreditBalance);
		TextView textExpressWay = (TextView)findViewById(R.id.textExpressWay);
		TextView textExpressWayHint = (TextView)findViewById(R.id.textExpressWayHint);
		TextView textPushNotification = (TextView)findViewById(R.id.textPushNotification);
		TextView textShakeForOffer = (TextView)findViewById(R.id.textShakeForOffer);
		TextView textConfirmBeforeCall = (TextView)findViewById(R.id.textConfirmBeforeCall);
		
		textHomeCountryCode.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		textCreditBalance.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		textExpressWay.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		textExpressWayHint.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		textPushNotification.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		textShakeForOffer.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
		textConfirmBeforeCall.setTypeface(FontManager.getTypeface(FontManager.TYPEFACE_SECONDARY, this));
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Settings");
	}

	@Override
	public void onPause() {
		Analytics.endScreen();
		super.onPause();
	}

}
