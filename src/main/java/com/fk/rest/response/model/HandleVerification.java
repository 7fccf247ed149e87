/*
 * Verification response: vq_row_id, a message, and the User, UserProfile and UserCredits records.
 */
package com.fk.rest.response.model;

import com.fk.rest.common.model.User;
import com.fk.rest.common.model.UserCredits;
import com.fk.rest.common.model.UserProfile;

public class HandleVerification {
	public int vq_row_id;
	public String message;
	public User user;
	public UserProfile userProfile;
	public UserCredits userCredits;
}
