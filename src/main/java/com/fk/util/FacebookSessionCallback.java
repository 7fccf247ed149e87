/*
 * Session status callback that moves a Facebook login forward. On a failed login it clears the
 * static in-progress flag and reports an error with a null response. While a login is in progress,
 * it stores the access token on every call. Once the session is open and a login is pending, it
 * saves the session and requests the user profile if email permission was granted.
 */
package com.fk.util;

import android.app.Activity;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

public class FacebookSessionCallback implements Session.StatusCallback{

	final FacebookLoginManager manager;
	
	public FacebookSessionCallback(FacebookLoginManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {

		Log.e(FacebookLoginManager.TAG, "In call");
		// Checked first so a failed login clears the flag, is reported to the listener and skips
		// the block below.
		if(state == SessionState.CLOSED_LOGIN_FAILED && manager.context != null){
			Log.e(FacebookLoginManager.TAG, "Fb login failed with exception "+exception.getMessage());
			FacebookLoginManager.loginInProgress = false;
			manager.callback.onError(null);
		}
		if (FacebookLoginManager.loginInProgress){
			Log.e(FacebookLoginManager.TAG, "Session opened = "+session.isOpened());
			Log.e(FacebookLoginManager.TAG, "Session acess token present = "+(session.getAccessToken() != null));
			// Copied on each call during a login, so the sign-in data holds the token of the
			// latest session state, which may be null.
			manager.setFbToken(session.getAccessToken());
			
			if (session.isOpened() && manager.pendingLogin) {
				Log.e(FacebookLoginManager.TAG, "In call session opened");
				Session.saveSession(session, manager.savedState);
				
				Log.e(FacebookLoginManager.TAG, "permissions we are asking = "+session.getPermissions().contains("email"));
				List<String> requiredPermissions = session.getPermissions();
				// Without email permission, the full permission list is requested again and the
				// user is asked, by toast, to grant email access.
				if(requiredPermissions.contains("email")){
		            manager.makeRequest(session);
				}else{
					// manager.context must be an Activity here; login stores the Activity it
					// receives.
					session.requestNewReadPermissions(new Session.NewPermissionsRequest((Activity) manager.context, manager.permissions));
					FkUtils.showToast(manager.context, "Please grant email access.");
				}
		    }
		}
	}
}
