/*
 * Holds profile details tied to a user through user_id; text fields start null, while age and both
 * coordinates default to zero.
 */
package com.fk.rest.common.model;

public class UserProfile {

	public int user_id;
	public String gender = null;
	public String occupation = null;
	public String language = null;
	public String country = null;
	public String state = null;
	public String district = null;
	public String city = null;
	public String street_address = null;
	public String dob = null;
	public int age;
	public double longitude;
	public double latitude;
}
