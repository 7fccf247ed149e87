/*
 * Response holding a message and live call rates; each rate converts itself to ContentValues for
 * the live call rates table. The list starts empty rather than null, so iterating it before
 * assignment is harmless.
 */
package com.fk.rest.response.model;

import android.content.ContentValues;

import com.fk.db.data.provider.FkContent.FkLiveCallRates.Columns;

import java.util.ArrayList;
import java.util.List;

public class CollectLiveCallRates {

	public class CallRate {
		public int id;
		public int country_id; 
		public String country_iso;
		public double rate;
		public double flat_rate;
		/**
		 * country_id goes into COUNTRY_CODE alongside ISO, rate and flat rate; id is not written.
		 */
		public ContentValues toContentValues(){
			ContentValues values=new ContentValues();
			values.put(Columns.COUNTRY_CODE.getName(), country_id);
			values.put(Columns.COUNTRY_ISO.getName(), country_iso);
			values.put(Columns.CALL_RATE.getName(), rate);
			values.put(Columns.FLAT_RATE.getName(), flat_rate);
			return values;
		}
	}
	
	public List<CallRate> liveCallRates = new ArrayList<CallRate>();
	public String message;
}
