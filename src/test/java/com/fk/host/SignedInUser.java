package com.fk.host;

import android.app.Activity;
import android.content.Intent;

import com.fk.activities.FkSetupAppActivity;
import com.fk.data.models.FkUser;
import com.fk.data.models.FkVerifiedMobileNumber;
import com.fk.rest.request.model.ApiAddUserCredit;
import com.fk.rest.request.model.ApiSignin;
import com.fk.rest.response.model.HandleSignin;
import com.fk.rest.response.model.HandleUserCreditAddition;
import com.fk.rest.service.RestServiceProvider;
import com.fk.util.FkUtils;
import com.fk.util.UserStorage;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A user on the host as the app has stored one after onboarding: the app is launched (the
 * catalogue sync), the number is stored verified as the verification screen stores it, the user
 * signs in with the server's REST (POST /signin) and is stored with the app's UserStorage as the
 * registration screen does, and the setup screen then runs its sync through the app's services
 * until it opens the home screen.
 */
public final class SignedInUser {

	private SignedInUser() {
	}

	/** An Indian number (country code 91: balances in rupees). Returns the screen on top, home. */
	public static Activity signIn(AppHost host) {
		return signIn(host, "91", "9876543210", "IN");
	}

	public static Activity signIn(AppHost host, String code, String number, String iso) {
		host.launch();
		Gson gson = new Gson();
		FkVerifiedMobileNumber verified = new FkVerifiedMobileNumber();
		verified.code = code;
		verified.number = number;
		verified.iso = iso;
		verified.isVerified = true;
		UserStorage.getInstance(host.app).saveVerifiedMobile(gson.toJson(verified));

		ApiSignin request = new ApiSignin();
		request.User.country_code = code;
		request.User.mobile_number = number;
		request.User.country_iso = iso;
		request.User.name = "Host User";
		request.User.email = "host.user@example.com";
		request.User.reg_type = 1;
		final Object[] reply = { null };
		new RestServiceProvider(host.app, null).getService().signin(request, new Callback<HandleSignin>() {
			@Override
			public void success(HandleSignin signin, Response response) {
				reply[0] = signin;
			}

			@Override
			public void failure(RetrofitError error) {
				reply[0] = error;
			}
		});
		for (int i = 0; i < 100 && reply[0] == null; i++) {
			host.run(100);
		}
		if (!(reply[0] instanceof HandleSignin)) {
			throw new IllegalStateException("sign-in failed: " + reply[0]);
		}
		FkUser user = FkUtils.getInstance(host.app).toFkUser(reply[0]);
		UserStorage.getInstance(host.app).savePresentUser(gson.toJson(user));

		host.app.startActivity(new Intent(host.app, FkSetupAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return host.run(15000);
	}

	private static int creditRecordId = 9000;

	/**
	 * Credits the user gets on the server from elsewhere (e.g. an offer wall's server), sent with
	 * the user's token through the server's REST.
	 */
	public static void addCreditsOnServer(AppHost host, double dollars) {
		ApiAddUserCredit request = new ApiAddUserCredit();
		request.token = UserStorage.getInstance(host.app).getPresentUser().user.fk_token;
		ApiAddUserCredit.AddUserCredit credit = request.new AddUserCredit();
		credit.id = ++creditRecordId;
		credit.credit_dollar = dollars;
		credit.earn_mode = "offerwall";
		request.addUserCredits.add(credit);
		final Object[] reply = { null };
		new RestServiceProvider(host.app, null).getService().addUserCredit(request, new Callback<HandleUserCreditAddition>() {
			@Override
			public void success(HandleUserCreditAddition added, Response response) {
				reply[0] = added;
			}

			@Override
			public void failure(RetrofitError error) {
				reply[0] = error;
			}
		});
		for (int i = 0; i < 50 && reply[0] == null; i++) {
			host.run(100);
		}
		if (!(reply[0] instanceof HandleUserCreditAddition)) {
			throw new IllegalStateException("credit not added: " + reply[0]);
		}
	}
}
