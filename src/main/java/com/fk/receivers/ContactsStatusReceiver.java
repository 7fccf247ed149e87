package com.fk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fk.callbacks.OnTextChangedListener;

/**
 * Local receiver of the contacts sync status broadcasts (com.fk.*): hands each action to its
 * listener.
 */
public class ContactsStatusReceiver extends BroadcastReceiver {

	private OnTextChangedListener listener;

	public void setListener(OnTextChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onTextChanged(intent.getAction());
	}
}
