/*
 * Response holding a message and native call rates; each rate can produce ContentValues for the
 * native call rates table. The list starts empty, so it is non-null until something replaces it.
 */
package com.fk.rest.response.model;

import android.content.ContentValues;

import com.fk.db.data.provider.FkContent.FkNativeCallRates.Columns;

import java.util.ArrayList;
import java.util.List;

public class HandleNativeCallRates {

	public class NativeCallRate {
		public int id;
		public int country_id;
		public String country_iso;
		public String city_code;
		public double rate;
		
		/**
		 * country_id goes into COUNTRY_CODE, and ISO, city code and rate are copied as is; id is
		 * not written, and a null city_code is stored as a null value.
		 */
		public ContentValues toContentValues(){
			ContentValues values=new ContentValues();
			values.put(Columns.COUNTRY_CODE.getName(), country_id);
			values.put(Columns.COUNTRY_ISO.getName(), country_iso);
			values.put(Columns.CITY_CODE.getName(), city_code);
			values.put(Columns.CALL_RATE.getName(), rate);
			return values;
		}
	}
	
	public String message;
	public List<NativeCallRate> NativeCallRates = new ArrayList<NativeCallRate>();
}
