/*
 * Request body listing credit entries together with a token; each entry can build the values that
 * mark its local earned-credit record as no longer pending.
 */
package com.fk.rest.request.model;

import android.content.ContentValues;

import com.fk.db.data.provider.FkContent.FkEarnedCreditRecord.Columns;

import java.util.ArrayList;
import java.util.List;

public class ApiAddUserCredit {
	public class AddUserCredit {
		public int id;
		public double credit_dollar;
		public double credit_rupee;
		public double credit_virtual;
		public String earn_mode;
		/**
		 * Only IS_PENDING is set, to 0; the credit amounts, id and earn_mode are not copied into
		 * the values.
		 */
		public ContentValues toUpdateContentValues(){
			ContentValues values=new ContentValues();			
			values.put(Columns.IS_PENDING.getName(), 0);
			return values;
		}
	}

	public List<AddUserCredit> addUserCredits;
	public String token;

	/**
	 * The list starts empty, so entries can be added without a null check.
	 */
	public ApiAddUserCredit(){
		addUserCredits = new ArrayList<AddUserCredit>();
	}
}
