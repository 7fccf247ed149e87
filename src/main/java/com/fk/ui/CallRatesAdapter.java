/*
 * Adapts a cursor of top-country call rates to list rows. newView inflates call_rates_list_item
 * and tags it with a CallRateViewHolder. bindView converts the current row through
 * cursorToCountryRate and binds it. TAG is package-visible so the holder can log under it, and the
 * adapter starts with a null cursor.
 */
package com.fk.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fk.R;
import com.fk.util.FkUtils;

public class CallRatesAdapter extends CursorAdapter {

	static final String TAG = CallRatesAdapter.class.getSimpleName();

	public Context context;
	public LayoutInflater inflater;
	
	FkUtils fkUtils;
	
	public CallRatesAdapter(Context context) {
		super(context, null, false);

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fkUtils = FkUtils.getInstance(this.context);
	}

	@Override
	public void bindView(View itemView, Context ctx, Cursor cursor) {
	  CallRateViewHolder holder = (CallRateViewHolder) itemView.getTag();
	  holder.bind(fkUtils.cursorToCountryRate(cursor));
	}

	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		final View rowView = inflater.inflate(R.layout.call_rates_list_item, null);
		rowView.setTag(new CallRateViewHolder(this, rowView, ctx, cursor));
		return rowView;
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {

		return super.swapCursor(newCursor);
	}
}
