/*
 * Request body carrying only the user's token.
 */
package com.fk.rest.request.model;

public class ApiGetUserCredits {
	public String token;
}
