package com.fk.call;

import android.telephony.PhoneStateListener;

/**
 * Hands each call state change of the phone, with the ringing number, to the CallManager.
 */
class CallStateListener extends PhoneStateListener {

	final CallManager manager;

	CallStateListener(CallManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		manager.onCallStateChanged(state, incomingNumber);
	}
}
