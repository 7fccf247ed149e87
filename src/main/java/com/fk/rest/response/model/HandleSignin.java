/*
 * Sign-in response bundling a message, the User, UserProfile and UserCredits records, and a token.
 */
package com.fk.rest.response.model;

import com.fk.rest.common.model.User;
import com.fk.rest.common.model.UserCredits;
import com.fk.rest.common.model.UserProfile;

public class HandleSignin {
	public String message;
	public User user;
	public UserProfile userProfile;
	public UserCredits userCredits;
	public String token;
}
