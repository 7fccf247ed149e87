/*
 * Call-request response: message, defaults, request queue row id and remaining duration.
 */
package com.fk.rest.response.model;

import com.fk.data.models.FkDefaults;

public class HandleCallRequest {
	public String message;
	public FkDefaults defaults;
	public int request_queue_row_id;
	public int duration_left;
}
