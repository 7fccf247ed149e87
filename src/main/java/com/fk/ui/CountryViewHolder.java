/*
 * Binds one country row straight from the cursor's current position, reading the ISO code, name
 * and dialing code columns by column name. The flag image is resolved from the ISO code.
 */
package com.fk.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.db.data.provider.FkContent.FkCountries;

class CountryViewHolder {

	final CountriesAdapter adapter;

	public Context context;
	public ImageView flag;
	public TextView name;
	public TextView code;

	public CountryViewHolder(final CountriesAdapter adapter, View rowView, Context ctx) {

		this.adapter = adapter;
		this.context = ctx;

		this.flag = (ImageView) rowView.findViewById(R.id.country_flag);
		this.name = (TextView) rowView.findViewById(R.id.country_name);
		this.code = (TextView) rowView.findViewById(R.id.country_code);

	}
	
	/**
	* bind.
	* @param c cursor
	*/
	public void bind(Cursor c) {

		String iso_code = c.getString(c.getColumnIndex(FkCountries.Columns.COUNTRY_ISO.getName()));
		// A null ISO code skips setting the flag, so a recycled row keeps whatever image it
		// already had. Otherwise "FR" resolves drawable/iso_fr.
		if (iso_code != null) {

			this.flag.setImageResource(context.getResources().getIdentifier("drawable/iso_" + iso_code.toLowerCase(), null,
					context.getPackageName()));
		}

		this.name.setText(c.getString(c.getColumnIndex(FkCountries.Columns.COUNTRY_NAME.getName())));
		// The dialing code is read as an int and prefixed with "+", so 44 shows "+44".
		this.code.setText("+" + c.getInt(c.getColumnIndex(FkCountries.Columns.COUNTRY_CODE.getName())));

	}

}
