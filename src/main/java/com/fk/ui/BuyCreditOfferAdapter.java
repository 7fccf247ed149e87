/*
 * Adapts a cursor of credit offers to list rows. newView inflates a row and attaches a
 * BuyCreditOfferHolder as its tag. bindView turns the current cursor row into a RateStats value
 * through FkUtils.cursorToCreditOffer and hands it to that holder. The adapter starts with a null
 * cursor, so no rows appear until a cursor is swapped in.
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

public class BuyCreditOfferAdapter extends CursorAdapter {

	private static final String TAG = BuyCreditOfferAdapter.class.getSimpleName();
	
	public Context context;
	public LayoutInflater inflater;
	
	FkUtils fkUtils;
	
	public BuyCreditOfferAdapter(Context context) {
		super(context, null, false);

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		
		this.fkUtils = FkUtils.getInstance(this.context);
	}

	@Override
	public void bindView(View itemView, Context ctx, Cursor cursor) {
		BuyCreditOfferHolder holder = (BuyCreditOfferHolder) itemView.getTag();
		holder.bind(fkUtils.cursorToCreditOffer(cursor));
	}

	@Override
	public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
		final View rowView = inflater.inflate(R.layout.buy_credit_offer_list_item, null);
		rowView.setTag(new BuyCreditOfferHolder(this, rowView, ctx, cursor));
		return rowView;
	}

}
