/*
 * Status callback given to UiLifecycleHelper. It logs at debug level when the session opens or
 * closes; other states log nothing, and no state changes.
 */
package com.fk.util;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookStatusCallback implements Session.StatusCallback {
	
	final FacebookLoginManager manager;

	FacebookStatusCallback(FacebookLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception){
		if (state.isOpened()) {
	        Log.d(FacebookLoginManager.TAG, "Facebook session opened");
	      } else if (state.isClosed()) {
	        Log.d(FacebookLoginManager.TAG, "Facebook session closed");
	      }
	}
}
