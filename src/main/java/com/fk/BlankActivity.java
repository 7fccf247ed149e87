package com.fk;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fk.data.models.FkUser;
import com.fk.util.UserStorage;
import com.sponsorpay.SponsorPay;

/**
 * Base of the screens shown before a user exists (splash, verification, registration); they have
 * no action bar.
 */
public class BlankActivity extends AppCompatActivity {

	public void hideKeyboard() {
		View focused = getCurrentFocus();
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	/**
	 * Starts the SponsorPay session for the present user, or an anonymous one while there is none.
	 */
	public void initSponsorPay() {
		FkUser user = UserStorage.getInstance(this).getPresentUser();
		SponsorPay.start(user != null ? String.valueOf(user.user.id) : null, this);
	}
}
