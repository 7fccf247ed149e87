/*
 * Binds one TopCountryRow to a call-rate row: the country name in upper case, a flag image looked
 * up by ISO code, and a two-decimal price. The price's currency and margin depend on the stored
 * present user's country code.
 */
package com.fk.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.db.rates.TopCountryRow;
import com.fk.util.UserStorage;

class CallRateViewHolder {

    final CallRatesAdapter adapter;

    public Context context;

    public TextView countryName;
    public TextView countryRate;
    public ImageView countryIcon;

    public CallRateViewHolder(final CallRatesAdapter adapter, View rowView, Context ctx, Cursor cursor) {
        this.adapter = adapter;
        this.context = ctx;
        this.countryName = (TextView) rowView.findViewById(R.id.top_country_name);
        this.countryRate = (TextView) rowView.findViewById(R.id.top_country_rate);
        this.countryIcon = (ImageView) rowView.findViewById(R.id.top_country_icon);
    }

    /**
     * bind.
     * @param topCountryRate object
     */
    public void bind(TopCountryRow topCountryRate) {
        adapter.fkUtils.logObject(topCountryRate);

        adapter.fkUtils.logDebug(CallRatesAdapter.TAG, "Formatted CallRate : " + adapter.fkUtils.formatTwoDecimals(topCountryRate.callRate));

        this.countryName.setText(topCountryRate.countryName.toUpperCase());
    	// This reads the country code from UserStorage's present user rather than from
    	// FkUtils.getCountryCode. For "91" the rate goes through getRupeesWithMargin and is shown
    	// with the rupee label.
    	if(UserStorage.getInstance(context).getPresentUser().user.country_code.equalsIgnoreCase("91")){
          this.countryRate.setText(context.getResources().getString(R.string.rs)+" "+adapter.fkUtils.formatTwoDecimals(adapter.fkUtils.getRupeesWithMargin(context, topCountryRate.callRate)));
    	}else{
    	  // A rate below 1 goes through toPercent before the profit margin is applied and is
    	  // labelled with the cent string. A rate of 1 or more gets the margin directly and a
    	  // dollar sign.
    	  if(topCountryRate.callRate < 1){
    	    this.countryRate.setText(context.getResources().getString(R.string.cent) +" "+ adapter.fkUtils.formatTwoDecimals(adapter.fkUtils.applyProfitMargin(context,adapter.fkUtils.toPercent(topCountryRate.callRate))));
    	  }else{
    	    this.countryRate.setText("$ "+ adapter.fkUtils.formatTwoDecimals(adapter.fkUtils.applyProfitMargin(context, topCountryRate.callRate)));
    	  }  
    	}  
        // The flag drawable is found by name, so ISO "IN" looks up drawable/iso_in. getIdentifier
        // yields 0 when no drawable of that name exists.
        this.countryIcon.setImageResource(context.getResources().getIdentifier(
                "drawable/iso_" + topCountryRate.countryIso.toLowerCase(), null,
                context.getPackageName()));
    }
}
