/*
 * Opens a feedback email with an empty body, through the info fragment's utils; its subject is the
 * missing-credits string, a space and the user's mobile number.
 */
package com.fk.fragments;

import android.view.View;

import com.app.fk.R;

class SupportClickListener implements View.OnClickListener
{
	final PiggyBankInfoFragment fragment;

	SupportClickListener(final PiggyBankInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.utils.sendFeedbackEmail(fragment.getActivity(), fragment.getResources()
                .getString(R.string.subject_missing_credits)
                + " "
                + fragment.utils.getMobileNumber(fragment.getActivity()), "");
	}
}
