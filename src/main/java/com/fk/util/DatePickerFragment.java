/*
 * Dialog fragment that shows a DatePickerDialog starting at a given yyyy-MM-dd date. It reports
 * the picked year, zero-based month and day to an OnResultListener, either the one passed in or
 * the hosting activity.
 */
package com.fk.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;

import com.fk.callbacks.OnResultListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private DatePickerDialog dialog;
	private OnResultListener listener = null;
	private Calendar calendar;
	
	/**
	 * Used by the framework to make the fragment again (after a rotation or a process restore);
	 * the dialog then restores the date it showed, and the activity is the listener.
	 */
	public DatePickerFragment(){
		calendar = Calendar.getInstance();
	}
	
	/**
	 * If the date cannot be parsed, the stack trace is printed and calendar keeps the current
	 * date, because getInstance runs before parse.
	 */
	public DatePickerFragment(String date, OnResultListener listener){
		this.listener = listener;
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendar = Calendar.getInstance();
			calendar.setTime(formatter.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no listener set, the hosting activity must implement OnResultListener; otherwise
		// this cast throws ClassCastException.
		if (listener == null)
			listener = (OnResultListener) getActivity();
		dialog = new DatePickerDialog(getActivity(), this, 
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Log.v("DatePickerFragment", "onDateSet" + dayOfMonth);
		// monthOfYear arrives from the picker zero-based (January is 0) and is passed on
		// unchanged.
		listener.onResult(year, monthOfYear, dayOfMonth);
	}

}
