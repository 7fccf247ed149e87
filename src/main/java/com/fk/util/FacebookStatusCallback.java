package com.fk.util;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.bp;

/**
 * Status callback for the lifecycle helper; it only logs and changes no state.
 */
class FacebookStatusCallback implements bp {
	
	final FacebookLoginManager manager;

	FacebookStatusCallback(FacebookLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(Session session, SessionState state, Exception exception){
		if (state.a()) {
	        Log.d(FacebookLoginManager.TAG, "Facebook session opened");
	      } else if (state.b()) {
	        Log.d(FacebookLoginManager.TAG, "Facebook session closed");
	      }
	}
}
