package com.fk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.call.CallManager;
import com.fk.callbacks.OnDismissListener;
import com.fk.contacts.model.ContactEntry;
import com.fk.data.models.FkDefaults;
import com.fk.data.models.FkUser;
import com.fk.payment.PaymentConfigProvider;
import com.fk.receivers.CreditReceiver;
import com.fk.rest.response.model.HandleCallRequest;
import com.fk.services.FkBackgroundService;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.google.gson.Gson;
import com.sponsorpay.SponsorPay;

/**
 * Base of the screens that have a stored user. It holds the app helpers, shows the app's dialogs,
 * starts the credit operations of the background service, tells the credit listener when the
 * balance may have changed, and places calls.
 */
public class BaseActivity extends AppCompatActivity {

	static final String TAG = BaseActivity.class.getSimpleName();

	public FkUtils appHelper;
	public UserStorage userSession;
	public PaymentConfigProvider tracker;

	/** Told when a dialog of this screen closes and when the stored credits change. */
	private OnDismissListener creditListener;
	private CreditReceiver creditReceiver;
	private final CreditUpdateNotifier creditNotifier = new CreditUpdateNotifier(this);

	/** Shown while a placed call waits for, and runs through, the server's call-back. */
	private Dialog callFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appHelper = FkUtils.getInstance(this);
		userSession = UserStorage.getInstance(this);
		tracker = PaymentConfigProvider.getInstance(this);

		// Registered for the screen's life, so a balance changed by the background service
		// reaches the credit listener.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fk.GET_UPDATED_USER_CREDIT");
		filter.addAction("com.fk.USER_CREDIT_ADDED");
		filter.addAction("com.fk.USER_CREDIT_DEDUCTED");
		creditReceiver = new CreditReceiver();
		creditReceiver.setListener(creditNotifier);
		LocalBroadcastManager.getInstance(this).registerReceiver(creditReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(creditReceiver);
		hideCallFrame();
		super.onDestroy();
	}

	public void setCreditListener(OnDismissListener listener) {
		creditListener = listener;
	}

	void notifyCreditListener() {
		if (creditListener != null)
			creditListener.onDismiss();
	}

	/**
	 * Shows the dialog FkUtils.createDialogView builds for the type. Closing it tells the credit
	 * listener.
	 */
	public void showFkDialog(int type, double amount, String title, String message) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(appHelper.createDialogView(this, type, dialog, amount, title, message));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(creditNotifier);
		dialog.show();
	}

	/**
	 * Fetches the user's credits from the server (background op 10). A changed balance is
	 * broadcast and reaches the credit listener.
	 */
	public void syncUserCredits() {
		syncUserCredits(this);
	}

	/** The same from any context, e.g. the SDK's offer wall closing. */
	public static void syncUserCredits(Context context) {
		context.startService(new Intent(Intent.ACTION_SYNC, null, context, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 10));
	}

	/**
	 * Stores an earned credit and sends it to the server (background op 5).
	 */
	public void insertEarnedCreditRecord(double creditVirtual, double creditDollar, double creditRupee, String earnMode) {
		startService(new Intent(Intent.ACTION_SYNC, null, this, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 5)
				.putExtra(FkBackgroundService.CREDIT_VIRTUAL_KEY, creditVirtual)
				.putExtra(FkBackgroundService.CREDIT_DOLLAR_KEY, creditDollar)
				.putExtra(FkBackgroundService.CREDIT_RUPEE_KEY, creditRupee)
				.putExtra(FkBackgroundService.EARN_MODE_KEY, earnMode));
	}

	/**
	 * Adds the device contacts created since the last sync to the app's contacts (background
	 * op 12).
	 */
	public void syncUserProfile() {
		startService(new Intent(Intent.ACTION_SYNC, null, this, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 12));
	}

	/**
	 * Asks for feedback once, after the user's first billed call.
	 */
	public void showFeedbackDialogIfNeeded() {
		if (Prefs.hasMadeFirstCall(this) && !Prefs.isFeedbackDialogShown(this)) {
			Prefs.saveBoolean(this, "HasFeedbackDialogShown", true);
			showFkDialog(0, 0.0, null, null);
		}
	}

	/**
	 * Starts the SponsorPay session for the present user, or an anonymous one when there is none.
	 */
	public void initSponsorPay() {
		FkUser user = userSession.getPresentUser();
		SponsorPay.start(user != null ? String.valueOf(user.user.id) : null, this);
	}

	/**
	 * The home screen's onboarding overlay. A tap anywhere closes it and marks it done.
	 */
	public void showOnBoarding(int step) {
		View onBoardingView = null;
		switch (step) {
			case 1:
				onBoardingView = LayoutInflater.from(this).inflate(R.layout.home_on_boarding_1, null, false);
				break;
		}
		showOnBoardingDialog(onBoardingView, "OnBoardingDone");
	}

	/**
	 * The overlay that points the user to the piggy bank. A tap anywhere closes it and marks it
	 * done.
	 */
	public void showPiggyOnBoarding() {
		View onBoardingView = LayoutInflater.from(this).inflate(R.layout.piggy_on_boarding_1, null, false);
		showOnBoardingDialog(onBoardingView, "PiggyOnBoardingDone");
	}

	private void showOnBoardingDialog(View onBoardingView, String doneKey) {
		Dialog onBoardingDialog = new Dialog(this);
		onBoardingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		onBoardingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		onBoardingDialog.setContentView(onBoardingView);
		onBoardingDialog.show();
		onBoardingView.setOnClickListener(new OnBoardingDoneListener(this, onBoardingDialog, doneKey));
	}

	/**
	 * Places a call to the contact: with credit left, the call request goes to the server, which
	 * calls the user back and connects the contact. Without credit the no-credit dialog offers to
	 * earn or buy some.
	 */
	public void showCallInitFrame(ContactEntry contact) {
		if (appHelper.getAvailableCredits(this) <= 0) {
			showFkDialog(1, 0.0, null, null);
			return;
		}
		if (!FkUtils.isNetworkAvailable(this)) {
			FkUtils.showToast(this, getResources().getString(R.string.no_internet));
			return;
		}
		FkDefaults defaults = FkUtils.getDefaults(this);
		appHelper.createApiService(this, defaults != null ? defaults.apis.url : null).getService()
				.postCallRequest(appHelper.buildCallRequest(this, contact), new CallRequestCallback(this, contact));
	}

	/**
	 * Called when the screen returns: the listener gets this screen's credit updates, a call
	 * still waiting for its end shows its frame here again, a finished one leaves none, and the
	 * balance is fetched again.
	 */
	public void showCallInitFrame(OnDismissListener listener) {
		setCreditListener(listener);
		CallManager callManager = CallManager.getInstance();
		if (callManager.isFollowingCall()) {
			callManager.activity = this;
			showCallFrame(callManager.getContact(), callManager.getTimeLeft());
		} else {
			hideCallFrame();
		}
		syncUserCredits();
	}

	/**
	 * The server accepted the call request: the call frame shows the time the balance pays for,
	 * the call is recorded (background op 7) and CallManager follows the call-back.
	 */
	void onCallRequested(ContactEntry contact, HandleCallRequest reply) {
		if (reply.defaults != null)
			Prefs.saveString(this, "DefaultData", new Gson().toJson(reply.defaults));
		showCallFrame(contact, reply.duration_left);
		// Each call gets its own id; the call's record is found by it when the call ends.
		Prefs.putInt(this, "OutgoingFreekall", Prefs.getFreekallId(this) + 1);
		startService(new Intent(Intent.ACTION_SYNC, null, this, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 7)
				.putExtra(FkBackgroundService.OUTGOING_CALL_INFO_KEY, new Gson().toJson(contact))
				.putExtra(FkBackgroundService.OUTGOING_CALL_REQ_Q_ID_KEY, reply.request_queue_row_id));
		CallManager.getInstance().followCall(this, contact, reply.duration_left);
	}

	/**
	 * The call-back of the followed call has ended.
	 */
	public void onCallEnded() {
		hideCallFrame();
	}

	private void showCallFrame(ContactEntry contact, int timeLeft) {
		if (callFrame == null) {
			callFrame = new Dialog(this);
			callFrame.requestWindowFeature(Window.FEATURE_NO_TITLE);
			callFrame.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// A type without a case of its own gives the plain dialog layout.
			View frameView = appHelper.createDialogView(this, -1, callFrame, 0.0, null, null);
			frameView.findViewById(R.id.dual_btn_layout).setVisibility(View.GONE);
			frameView.findViewById(R.id.single_btn_layout).setVisibility(View.GONE);
			((ImageView) frameView.findViewById(R.id.dialog_icon)).setImageResource(R.drawable.fk);
			callFrame.setContentView(frameView);
			callFrame.setCanceledOnTouchOutside(true);
		}
		((TextView) callFrame.findViewById(R.id.dialog_content_1)).setText("Calling "
				+ (contact.name != null ? contact.name : contact.number));
		((TextView) callFrame.findViewById(R.id.dialog_content_2)).setText("We are calling you back to connect the call. "
				+ appHelper.formatTimeLeft(timeLeft));
		if (!callFrame.isShowing())
			callFrame.show();
	}

	private void hideCallFrame() {
		if (callFrame != null && callFrame.isShowing())
			callFrame.dismiss();
	}
}
