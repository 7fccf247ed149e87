package com.fk;

import android.content.DialogInterface;

import com.fk.callbacks.OnTextReceivedListener;

/**
 * Tells the activity's credit listener when one of its dialogs closes or the background service
 * reports changed credits. Broadcasts may arrive on a worker thread, so the listener is called on
 * the UI thread.
 */
class CreditUpdateNotifier implements OnTextReceivedListener, DialogInterface.OnDismissListener, Runnable {

	final BaseActivity activity;

	CreditUpdateNotifier(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextReceived(String action) {
		activity.runOnUiThread(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.notifyCreditListener();
	}

	@Override
	public void run() {
		activity.notifyCreditListener();
	}
}
