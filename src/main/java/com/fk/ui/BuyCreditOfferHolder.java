/*
 * Fills the two price fields of a credit-offer row from one RateStats value.
 */
package com.fk.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.db.rates.RateStats;

class BuyCreditOfferHolder {

	final BuyCreditOfferAdapter adapter;

	public Context context;
	public TextView creditValue;
	public TextView offerValue;

	public BuyCreditOfferHolder(final BuyCreditOfferAdapter adapter, View rowView, Context ctx, Cursor cursor) {

		this.adapter = adapter;
		this.context = ctx;

		this.creditValue = (TextView) rowView.findViewById(R.id.credit_value);
		this.offerValue = (TextView) rowView.findViewById(R.id.offer_value);

	}

	public void bind(RateStats stats) {
		// Country code "91" shows the rupee label with minRate and maxRate, while any other code
		// shows a dollar sign with averageRate and totalRate, so the two fields show different
		// statistics in each branch. A null country code would throw here.
		if(adapter.fkUtils.getCountryCode(context).equalsIgnoreCase("91")){
			this.creditValue.setText(context.getResources().getString(R.string.rs)+" "+stats.minRate);
			this.offerValue.setText(context.getResources().getString(R.string.rs)+" "+stats.maxRate);
		}else{
		    this.creditValue.setText("$ "+stats.averageRate);
		    this.offerValue.setText("$ "+stats.totalRate);
		}   
	}

}
