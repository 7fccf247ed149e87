/*
 * Fills in the call rate and city code of a ContactEntry by matching the longest city-code prefix
 * of its number against the native call rates table. run first reads the shortest and longest
 * city-code lengths straight from the provider's database, then queries the content provider once
 * for each candidate prefix. If nothing matches, it falls back to the row whose city code is "-1",
 * and to a rate of 0 when that row is absent too. When addBaseFee is set, the stored call rate
 * from FkUtils is added at the end. The passed entry is changed in place and nothing is returned.
 */
package com.fk.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fk.contacts.model.ContactEntry;
import com.fk.db.data.provider.FkContent;
import com.fk.db.data.provider.FkContent.FkNativeCallRates;
import com.fk.db.data.provider.FkProvider;

class CallRateLoader implements Runnable {
	
	final FkUtils owner;
	final Context context;
	final ContactEntry rateRequest;
	final boolean addBaseFee;

	CallRateLoader(FkUtils owner, Context context, ContactEntry rateRequest, boolean addBaseFee) {
		this.owner = owner;
		this.context = context;
		this.rateRequest = rateRequest;
		this.addBaseFee = addBaseFee;
	}

@Override
	public void run(){
		ContentProviderClient client = null;
		SQLiteDatabase db;
		SQLiteStatement maxValueQuery = null, minValueQuery = null;
		// If a length query throws, any value not yet read stays 0; with minLength 0 the prefix
		// loop below goes all the way down to the empty prefix.
		int maxLength = 0, minLength = 0;
		
		try {
			ContentResolver resolver = context.getContentResolver();
			// The provider is acquired by authority and its database is used directly, so the two
			// aggregate queries do not go through the provider's query method.
			client = resolver.acquireContentProviderClient("com.fk.db.provider.FkProvider");
			db = ((FkProvider) client.getLocalContentProvider()).getDatabase(context);
			
			maxValueQuery = db.compileStatement("SELECT MAX(LENGTH(" + FkContent.FkNativeCallRates.Columns.CITY_CODE + 
	                ")) FROM fkNativeCallRates");
			maxLength = (int)maxValueQuery.simpleQueryForLong();
			
			minValueQuery = db.compileStatement("SELECT MIN(LENGTH(" + FkContent.FkNativeCallRates.Columns.CITY_CODE + 
	                ")) FROM fkNativeCallRates");
			minLength = (int)minValueQuery.simpleQueryForLong();
		    } catch (Exception e) {
		    	// A failure here is only logged; the prefix lookup below still runs with whatever
		    	// lengths were read.
		    	owner.logError("", "Exception : "+e);
	    } finally {
			// The statements are closed and the client is released whether or not the queries
			// succeeded.
			if (maxValueQuery != null) maxValueQuery.close();
			if (minValueQuery != null) minValueQuery.close();
			if (client != null) client.release();
	    }
		
		// Look up the longest city code prefix of the number that has a rate
		if (rateRequest.number != null) {
			
			// Longest prefix first, no longer than the number. For number "44207", max 4 and min 2,
			// it tries "4420", then "442", then "44".
			for(int i=Math.min(maxLength, rateRequest.number.length()); i >= minLength; i--){

				StringBuffer where = new StringBuffer();
				where.append(FkContent.FkNativeCallRates.Columns.CITY_CODE.getName() + " like ?");
				// The argument has no wildcard, so LIKE matches city codes equal to the prefix.
				Cursor cursor = context.getContentResolver().query(FkNativeCallRates.CONTENT_URI,
						FkNativeCallRates.PROJECTION, where.toString(), new 
						String[]{rateRequest.number.substring(0, i)}, null);
				cursor.moveToFirst();
				
				// The first match wins: its rate and the prefix become callRate and cityCode, and
				// the break stops any shorter prefix from overriding them.
				if(cursor.getCount() > 0){
					rateRequest.callRate = cursor.getDouble(cursor.getColumnIndex(FkContent.FkNativeCallRates.Columns.CALL_RATE.getName()));
					rateRequest.cityCode = rateRequest.number.substring(0, i);
					owner.closeCursor(cursor);
					break;
				}
				owner.closeCursor(cursor);
			}
		}
		
		// The fallback runs only if callRate is still exactly -1.0. This happens for a null number
		// or no matching prefix only when the caller passed the entry in with -1.0.
		if (rateRequest.callRate == -1.0){
			owner.logError("","Default city code");
			StringBuffer where = new StringBuffer();
			where.append(FkContent.FkNativeCallRates.Columns.CITY_CODE.getName() + " like ? ");
			Cursor cursor = context.getContentResolver().query(FkNativeCallRates.CONTENT_URI,
					FkNativeCallRates.PROJECTION, where.toString(), new 
					String[]{"-1"}, null);
			cursor.moveToFirst();
			
			if(cursor.getCount() > 0){
				rateRequest.callRate = cursor.getDouble(cursor.getColumnIndex(FkContent.FkNativeCallRates.Columns.CALL_RATE.getName()));
				rateRequest.cityCode = "-1";
				owner.closeCursor(cursor);
			}else{
				// With no default row, the rate becomes 0 and cityCode is left as it was.
				rateRequest.callRate = 0;
				owner.closeCursor(cursor);
			}
		}
		
		if (addBaseFee) {
			// The base fee is added on top of whichever rate was chosen, including the 0 fallback.
			rateRequest.callRate += owner.getStoredCallRate(context);
		}
	}
}
