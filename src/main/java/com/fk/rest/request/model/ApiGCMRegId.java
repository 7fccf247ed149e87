/*
 * Request pairing a registration id with the user's token.
 */
package com.fk.rest.request.model;

public class ApiGCMRegId {
	public String regId;
	public String token;
}
