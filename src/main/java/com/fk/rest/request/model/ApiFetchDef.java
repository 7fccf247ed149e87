/*
 * Request body carrying only a token.
 */
package com.fk.rest.request.model;

public class ApiFetchDef {
	public String token;
}
