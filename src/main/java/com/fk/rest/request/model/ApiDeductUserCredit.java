/*
 * Request pairing a token with a list of request-queue rows; the constructor creates the list
 * empty so rows can be appended directly.
 */
package com.fk.rest.request.model;

import java.util.ArrayList;
import java.util.List;

public class ApiDeductUserCredit {

	public class RequestQueueRow {
		public int id;
		public int request_queue_row_id;		
	}
	public List<RequestQueueRow> requestQueueRows;
	public String token;

	public ApiDeductUserCredit(){
		requestQueueRows = new ArrayList<RequestQueueRow>();
	}
}
