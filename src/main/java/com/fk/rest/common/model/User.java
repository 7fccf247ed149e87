/*
 * Holds one user's account data as public mutable fields with no logic. String fields start null
 * and subscription_type and reg_type start at 1, not 0. id, gcm_reg_id and both flags keep Java
 * defaults.
 */
package com.fk.rest.common.model;

public class User {
	public int id;
	public String email = null;
	public String country_code = null;
	public String mobile_number = null;
	public String name = null;
	public String password = null;
	public int subscription_type = 1;
	public String fb_id = null;
	public String twitter_id = null;
	public String google_id = null;
	public String fb_token = null;
	public String google_token = null;
	public String twitter_token = null;
	public String device_id = null;
	public String fk_token = null;
	public String pic_url = null;
	public String country_iso = null;
	public int reg_type = 1;
	public String gcm_reg_id;
	public boolean is_early_user;
	public boolean has_registered;

}
