/*
 * Response holding a message, a defaults object and a list of countries; each country can turn
 * itself into ContentValues for the local countries table.
 */
package com.fk.rest.response.model;

import android.content.ContentValues;

import com.fk.data.models.FkDefaults;
import com.fk.db.data.provider.FkContent.FkCountries.Columns;

import java.util.List;

public class CollectCountries {

	public class Country {
		public int id;
		public int country_id;
		public String country_iso;
		public String country_name;
		public String created_at;
		public String updated_at;
		public String url;
		
		/**
		 * Writes only code, name and ISO, with country_id going into the COUNTRY_CODE column; id,
		 * created_at, updated_at and url are left out.
		 */
		public ContentValues toContentValues(){
			ContentValues values=new ContentValues();
			values.put(Columns.COUNTRY_CODE.getName(), country_id);
			values.put(Columns.COUNTRY_NAME.getName(), country_name);
			values.put(Columns.COUNTRY_ISO.getName(), country_iso);
			return values;
		}
	}

	public FkDefaults def;
	public List<Country> countries;
	public String message;
}
