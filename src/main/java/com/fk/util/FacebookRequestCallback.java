/*
 * Handles the result of the /me Graph request started by FacebookLoginManager.makeRequest. It
 * clears the manager's pendingLogin. When its session is still the active one, it stores the user,
 * copies the profile into the sign-in data and reports success, or reports an error with the
 * response when no user came back.
 */
package com.fk.util;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

class FacebookRequestCallback implements Request.GraphUserCallback {
	
	final FacebookLoginManager manager;
	final Session session;

	FacebookRequestCallback(FacebookLoginManager manager, Session session) {
		this.manager = manager;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// Cleared before the session check, so even a response for a replaced session ends the
		// pending login.
		manager.pendingLogin = false;
		
		// Results are delivered only when this callback's session is still the one
		// Session.getActiveSession() returns.
		if (session == Session.getActiveSession()) {
			Log.e(FacebookLoginManager.TAG, "In make request IF");
			if (user != null) {
				manager.user = user;
				// The profile is personal data, so only a debuggable build logs it.
				if (FkUtils.isDebuggable(manager.context)) {
					Log.e(FacebookLoginManager.TAG, "login success. Hello, "+manager.user.getName());
					Log.e(FacebookLoginManager.TAG, "user detail : "+manager.user.toString());
				}
				manager.populateUserData(user);
				manager.callback.onSuccess();
				if (FkUtils.isDebuggable(manager.context))
					Log.e(FacebookLoginManager.TAG,"login success. Hello, "+user.getName());
			} else {
				manager.callback.onError(response);
			}
		}
		// Errors are logged no matter which session the response belongs to.
		if (response.getError() != null) {
			Log.e(FacebookLoginManager.TAG, "In make request error "+response.getError());
	          
	    }
	}
}
