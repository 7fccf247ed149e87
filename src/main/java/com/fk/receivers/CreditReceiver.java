package com.fk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fk.callbacks.OnTextReceivedListener;

/**
 * Local receiver of the background service broadcasts (offers, FAQs, credits, GCM id): hands each
 * action to its listener.
 */
public class CreditReceiver extends BroadcastReceiver {

	private OnTextReceivedListener listener;

	public void setListener(OnTextReceivedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onTextReceived(intent.getAction());
	}
}
