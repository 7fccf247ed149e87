/*
 * Credit-deduction response: a message, a UserCredits record and per-row results, each turning
 * into values that update a local outgoing-call row. The row list is not initialised here and is
 * null until assigned.
 */
package com.fk.rest.response.model;

import android.content.ContentValues;

import com.fk.db.data.provider.FkContent.FkOutgoingCalls.Columns;
import com.fk.rest.common.model.UserCredits;

import java.util.List;

public class HandleUserCreditDeduction {
	public class RequestQueueRow {
		public int id;
		public int state;
		public double spent_credits;
		public int duration_used;
		public int request_queue_row_id;
		/**
		 * Writes spent_credits into the dollars column, the duration used and state, and sets
		 * IS_DEDUCTION_PENDING to 0. id and request_queue_row_id are not written, so the caller
		 * must choose which row to update.
		 */
		public ContentValues toUpdateContentValues(){
			ContentValues values=new ContentValues();
			values.put(Columns.SPENT_CREDIT_IN_DOLLARS.getName(), spent_credits);
			values.put(Columns.DURATION.getName(), duration_used);
			values.put(Columns.IS_DEDUCTION_PENDING.getName(), 0);
			values.put(Columns.STATE.getName(), state);
			return values;
		}
	}
	public String message;
	public UserCredits user_credit;
	public List<RequestQueueRow> requestQueueRows;
}
