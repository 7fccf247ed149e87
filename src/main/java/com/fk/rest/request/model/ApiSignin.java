/*
 * Sign-in request wrapping a User and a UserProfile, both created empty in the constructor so
 * callers can set fields directly.
 */
package com.fk.rest.request.model;

import com.fk.rest.common.model.User;
import com.fk.rest.common.model.UserProfile;

public class ApiSignin {

	public User User;
	public UserProfile UserProfile;
	public ApiSignin(){
		User = new User();
		UserProfile = new UserProfile();
	}
}
