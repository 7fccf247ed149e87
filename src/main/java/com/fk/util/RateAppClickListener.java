/*
 * Click listener that opens this app's store page, found by its package name, and then dismisses
 * its dialog.
 */
package com.fk.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
	
	final FkUtils owner;
	final Context context;
	final Dialog dialog;

	RateAppClickListener(FkUtils owner, Context context, Dialog dialog) {
		this.owner = owner;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// launch google play store
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// The market scheme needs an installed app that handles it; if none does,
			// ActivityNotFoundException is caught and the store web page for the same package id
			// is opened instead.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
		// Reached after either launch succeeds; if the fallback launch also throws, the dialog is
		// not dismissed.
		dialog.dismiss();
	}
}
