/*
 * Click listener for a dialog button. It dismisses the dialog first and then starts
 * FkPiggyBankActivity from the context it was created with.
 */
package com.fk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fk.activities.FkPiggyBankActivity;

class PiggyBankClickListener implements View.OnClickListener {
	
	final FkUtils owner;
	final Dialog dialog;
	final Context context;

	PiggyBankClickListener(FkUtils owner, Dialog dialog, Context context) {
		this.owner = owner;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		context.startActivity(new Intent(context, FkPiggyBankActivity.class));
	}
}
