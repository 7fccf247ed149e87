/*
 * Handles a tap on an on-boarding dialog's content. It hides the dialog, stores a preference flag
 * saying piggy bank on-boarding was shown, and asks the fragment for the next step only while the
 * current step is below 1.
 */
package com.fk.fragments;

import android.app.Dialog;
import android.view.View;

import com.fk.util.Prefs;

class OnBoardingClickListener implements View.OnClickListener
{
    final PiggyBankFragment fragment;

	final Dialog onBoardingDialog;

    final int step;

    OnBoardingClickListener(final PiggyBankFragment fragment,Dialog dialog,int step)
    {
        this.fragment = fragment;
		this.onBoardingDialog = dialog;
		this.step = step;
    }

    @Override
    public void onClick(View view)
    {

	   this.onBoardingDialog.hide();

       Prefs.saveBoolean(this.fragment.getActivity(),"HasPiggyScreenOnBoardingShown",true);

       if(this.step < 1)
       {
	          show(this.step + 1);
       }
    }

    private void show(int step)
    {

	   this.fragment.showOnBoarding(step);

    }
}
