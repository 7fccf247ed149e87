/*
 * Click listener that starts a feedback email through FkUtils, using the localized feedback
 * subject and an empty string, and then dismisses its dialog.
 */
package com.fk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.app.fk.R;

class FeedbackClickListener implements View.OnClickListener {
	
	final FkUtils owner;
	final Context context;
	final Dialog dialog;

	FeedbackClickListener(FkUtils owner, Context context, Dialog dialog) {
		this.owner = owner;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.sendFeedbackEmail(context, context.getResources().getString(R.string.subject_feedback),
				"");
		dialog.dismiss();
	}
}
