package com.facebook;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's profile ("me") request callback (called ar by the callers):
 * gets the user, or null and a response holding the error.
 */
public interface ar
{
	void a(GraphUser user, bd response);
}
