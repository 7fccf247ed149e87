/*
 * Call request holding a token plus the destination and source number, country ISO and country id,
 * all as strings.
 */
package com.fk.rest.request.model;

public class ApiCallRequest {

	public String token;
	public String desPhoneNumber;
	public String desCountryIso;
	public String desCountryId;
	public String srcPhoneNumber;
	public String srcCountryIso;
	public String srcCountryId;
}
