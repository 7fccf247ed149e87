package com.fk.call;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fk.BaseActivity;
import com.fk.callbacks.OnSuspendListener;
import com.fk.contacts.model.ContactEntry;
import com.fk.data.models.FkDefaults;
import com.fk.services.FkBackgroundService;
import com.fk.util.FkUtils;

/**
 * Watches the phone's call state for the app's service calls. A call ringing from the
 * verification number (defaults.vOutNo) is passed to suspendListener. After a call request, the
 * call-back from defaults.cOutNo is followed through ringing, off-hook and idle; its end is
 * reported to the background service (op 8, state 132), which then bills the call.
 */
public class CallManager {

	static final String TAG = CallManager.class.getSimpleName();

	/** No call followed. */
	static final int NO_CALL = 0;
	/** A call request was accepted; the call-back has not rung yet. */
	static final int WAITING_FOR_CALL_BACK = 1;
	static final int CALL_BACK_RINGING = 2;
	static final int CALL_BACK_ANSWERED = 3;

	private static CallManager instance = null;

	/** The screen that placed the last call; it hides its call frame when the call ends. */
	public BaseActivity activity;

	/** Told when the verification call rings. */
	public OnSuspendListener suspendListener;

	private Context context;
	private PhoneStateListener stateListener;

	int callState = NO_CALL;
	ContactEntry contact;
	int timeLeft;

	public static CallManager getInstance() {
		if (instance == null)
			instance = new CallManager();
		return instance;
	}

	private CallManager() {
	}

	/**
	 * Starts watching the call state. Only the first call registers the listener.
	 */
	public void listen(Context context) {
		if (stateListener != null)
			return;
		this.context = context.getApplicationContext();
		stateListener = new CallStateListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Follows the call-back of a call request the server accepted.
	 */
	public void followCall(BaseActivity activity, ContactEntry contact, int timeLeft) {
		this.activity = activity;
		this.contact = contact;
		this.timeLeft = timeLeft;
		callState = WAITING_FOR_CALL_BACK;
		if (context == null)
			listen(activity);
	}

	/**
	 * True from an accepted call request until its call-back ends.
	 */
	public boolean isFollowingCall() {
		return callState != NO_CALL;
	}

	public ContactEntry getContact() {
		return contact;
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	void onCallStateChanged(int state, String number) {
		Log.e(TAG, "Call state " + state + " number " + number + " followed state " + callState);
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				FkDefaults defaults = FkUtils.getDefaults(context);
				if (defaults == null)
					return;
				if (suspendListener != null && isFrom(number, defaults.vOutNo)) {
					suspendListener.onSuspend();
				}
				if (callState == WAITING_FOR_CALL_BACK && isFrom(number, defaults.cOutNo)) {
					callState = CALL_BACK_RINGING;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (callState == CALL_BACK_RINGING)
					callState = CALL_BACK_ANSWERED;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// The call-back has ended, answered or not.
				if (callState == CALL_BACK_RINGING || callState == CALL_BACK_ANSWERED) {
					callState = NO_CALL;
					reportCallEnd();
				}
				break;
		}
	}

	private boolean isFrom(String number, String serviceNumber) {
		return number != null && serviceNumber != null && !number.isEmpty()
				&& PhoneNumberUtils.compare(number, serviceNumber);
	}

	private void reportCallEnd() {
		context.startService(new Intent(Intent.ACTION_SYNC, null, context, FkBackgroundService.class)
				.putExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, 8)
				.putExtra(FkBackgroundService.OUTGOING_CALL_STATE_KEY, 132));
		if (activity != null)
			activity.onCallEnded();
	}
}
