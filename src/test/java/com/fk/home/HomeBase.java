package com.fk.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fk.R;
import com.fk.contacts.views.FkContactTileView;
import com.fk.db.data.provider.FkContent.FkOutgoingCalls;
import com.fk.host.AppHost;
import com.fk.host.DeviceContactsProvider;
import com.fk.util.UserStorage;


import java.io.File;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user's host for the home and call tests: the replacement server, the device's
 * contacts (Asha in India, starred; Bob in the US, starred; Chen in the UK) and call log (an
 * outgoing call to Bob, an incoming one from Asha), and helpers to read the screens.
 */
abstract class HomeBase {
	AppHost host;

	/** A host with device contacts and calls; serverData (may be null) replaces server data files. */
	AppHost host(File serverData) throws Exception {
		host = new AppHost(serverData);
		DeviceContactsProvider.addContact(host.app, "Asha", "+919812345678", true);
		DeviceContactsProvider.addContact(host.app, "Bob", "+12025550123", true);
		DeviceContactsProvider.addContact(host.app, "Chen", "+441212345678", false);
		DeviceContactsProvider.addCall(host.app, "+12025550123", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60000, 30);
		DeviceContactsProvider.addCall(host.app, "+919812345678", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 30);
		return host;
	}

	@After
	public void tearDown() {
		if (host != null) host.stop();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int iconOf(Activity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.get_more_icon)).getDrawable()).getCreatedFromResId();
	}

	/** The first contact tile of the home list. */
	static FkContactTileView firstTile(ListView list) {
		ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof FkContactTileView) return (FkContactTileView) row.getChildAt(i);
		}
		return null;
	}

	/** The app's toast text (its own toast layout). */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
	}

	static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static void closeOnBoarding() {
		Dialog onBoarding = shownDialog();
		((ViewGroup) onBoarding.findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	/** Runs the app until the condition holds (network replies arrive when they do), at most maxMs. */
	void runUntil(java.util.function.BooleanSupplier condition, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		host.run(300);
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			host.run(300);
		}
	}

	/**
	 * The server's call-back of a placed call: the phone rings from the call-back number, the call
	 * is answered, and it ends after the given seconds, which the host's telephony reports to the
	 * server.
	 */
	void callBack(int requestQueueRowId, int seconds, Runnable duringCall) {
		TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
		ActivityController<? extends Activity> screen = null;
		for (ActivityController<? extends Activity> c : host.activities) {
			if (c.get() == host.top()) screen = c;
		}
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, host.server.callBackNumber());
		// the phone's call screen covers the app during the call
		screen.pause().stop();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		if (duringCall != null) duringCall.run();
		host.server.callEnded(requestQueueRowId, seconds);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		host.run(1000);
		screen.restart().resume();
	}

	/** The app's record of its calls (fkOutgoingCalls), in row order. */
	Cursor outgoingCalls() {
		return host.app.getContentResolver().query(FkOutgoingCalls.CONTENT_URI, FkOutgoingCalls.PROJECTION, null, null, null);
	}

	static String column(Cursor c, FkOutgoingCalls.Columns column) {
		return c.getString(c.getColumnIndex(column.getName()));
	}

	double balance() {
		return UserStorage.getInstance(host.app).getPresentUser().userCredits.available_credits;
	}

	/** The next activity the app started, taken before the host starts it. */
	Intent nextStarted() {
		return shadowOf(host.app).getNextStartedActivity();
	}
}
