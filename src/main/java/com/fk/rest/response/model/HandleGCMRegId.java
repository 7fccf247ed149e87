/*
 * Response carrying a message and a User record.
 */
package com.fk.rest.response.model;

import com.fk.rest.common.model.User;

public class HandleGCMRegId {
	public String message;
	public User user;
}
