/*
 * Request naming a country by its ISO code and country code, both strings.
 */
package com.fk.rest.request.model;

public class ApiNativeCallRates {
	
	public String country_iso;
	public String country_code;
	
}
