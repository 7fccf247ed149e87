package com.fk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.app.fk.R;
import com.fk.callbacks.OnCountListener;

/**
 * Asks for the gender and reports it as a count: 1 for male, 2 for female.
 */
public class GenderDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private OnCountListener listener;

	public GenderDialogFragment() {
	}

	public static GenderDialogFragment newInstance(OnCountListener listener) {
		GenderDialogFragment fragment = new GenderDialogFragment();
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] genders = { getString(R.string.male), getString(R.string.female) };
		return new AlertDialog.Builder(getActivity()).setItems(genders, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The items are listed male, female, so the item index plus one is the count.
		if (listener != null) {
			listener.onCount(which + 1);
		}
	}
}
