package com.fk;

import android.app.Dialog;
import android.view.View;

import com.fk.util.Prefs;

/**
 * Closes an onboarding overlay on a tap and saves its flag, so it is not shown again.
 */
class OnBoardingDoneListener implements View.OnClickListener {

	final BaseActivity activity;
	final Dialog onBoardingDialog;
	final String doneKey;

	OnBoardingDoneListener(BaseActivity activity, Dialog dialog, String doneKey) {
		this.activity = activity;
		this.onBoardingDialog = dialog;
		this.doneKey = doneKey;
	}

	@Override
	public void onClick(View view) {
		onBoardingDialog.dismiss();
		Prefs.saveBoolean(activity, doneKey, true);
	}
}
