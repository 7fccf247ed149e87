/*
 * Request listing numbers whose rates are wanted; the outer list is never initialised here and
 * stays null until assigned.
 */
package com.fk.rest.request.model;

import java.util.List;

public class ApiNonNativeCallRates {
	
	public class NonNativeNumber {
		public int id;
		public String mobile_number;
		public String country_iso;
		public String country_code;
		/**
		 * Both start at -1, so an entry sent without them carries -1 instead of null or 0.
		 */
		public String city_code = "-1";
		public double rate = -1;
	}
	
	public List<NonNativeNumber> NonNativeNumbers;
	
}
