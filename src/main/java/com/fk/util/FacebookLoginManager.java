/*
 * Drives a Facebook login with the Session API and copies the resulting profile into an ApiSignin.
 * The hosting activity calls init to create a UiLifecycleHelper, then forwards its lifecycle
 * events and activity results to it. login stores the activity as context and opens or reuses the
 * active Session with the email, profile, birthday and location permissions.
 * FacebookSessionCallback then saves the open session and fires a /me request, and
 * FacebookRequestCallback hands the GraphUser to populateUserData before notifying the listener.
 * The static loginInProgress flag and the pendingLogin field gate this chain of callbacks.
 */
package com.fk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.fk.activities.FkRegisterActivity;
import com.fk.rest.request.model.ApiSignin;

import java.util.ArrayList;
import java.util.List;

public class FacebookLoginManager{
	
	/**
	 * Static guard against concurrent logins. Set in login(); it is reset only by
	 * FacebookSessionCallback on CLOSED_LOGIN_FAILED.
	 */
	public static boolean loginInProgress = false;
	/**
	 * Set by login and cleared when the /me request completes; the session callback saves the
	 * session and requests the profile only while this is true.
	 */
	boolean pendingLogin = false;
	private UiLifecycleHelper lifecycleHelper;
	private FacebookSessionCallback sessionCallback;
	/**
	 * Given to UiLifecycleHelper; it only logs when the session opens or closes.
	 */
	private Session.StatusCallback statusCallback = new FacebookStatusCallback(this);
	
	List<String> permissions;
	/**
	 * The listener from the accepted login call; the callbacks call it without a null check.
	 */
	FacebookLoginListener callback;
	GraphUser user;
	
	/**
	 * The activity passed to the accepted login call. It is used to build sessions, to decide
	 * whether to write debug logs, and as the Activity for new permission requests.
	 */
	Context context = null;
	/**
	 * Never null; FacebookSessionCallback passes it to Session.saveSession after the session opens.
	 */
	Bundle savedState = new Bundle();
	
	final static String TAG = "FbLogin";
	private ApiSignin signin;
	
	private static FacebookLoginManager instance = null;
	
	/**
	 * Only the first call's signin is used; later calls return the same manager whatever they
	 * pass.
	 */
	public static FacebookLoginManager getInstance(ApiSignin signin){
		if(instance == null)
			instance = new FacebookLoginManager(signin);
		return instance;
	}
	
	public FacebookLoginManager(ApiSignin signin){		
		this.signin = signin;
		
		permissions = new ArrayList<String>();
	    permissions.add("email");
	    permissions.add("public_profile");
	    permissions.add("user_birthday");
	    permissions.add("user_location");
	    
	    sessionCallback = new FacebookSessionCallback(this);
	}
	
	/**
	 * Must be called before onResume, onPause, onDestroy and onActivityResult, because each of
	 * them uses the helper created here.
	 */
	public void init(FkRegisterActivity activity){
		lifecycleHelper = new UiLifecycleHelper(activity, statusCallback);
		// Passes the manager's own savedState bundle, not the activity's saved instance state.
		lifecycleHelper.onCreate(savedState);
	}
	
	public void onResume() {
        lifecycleHelper.onResume();
    }
    
    public void onPause() {
        lifecycleHelper.onPause();
    }

    public void onDestroy() {
        lifecycleHelper.onDestroy();
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }
		
    /**
     * A missing field throws inside the try. Fields copied before it are kept and the rest keep
     * their earlier values; for example, a null gender stops before name, email, id and city are
     * copied.
     */
    public void populateUserData(GraphUser fbuser){
		try {
			signin.UserProfile.dob = fbuser.getBirthday();
			signin.UserProfile.gender = ((String)fbuser.getProperty("gender")).toUpperCase();
			signin.User.name = fbuser.getName();
			signin.User.email = fbuser.getInnerJSONObject().getString("email");
			signin.User.fb_id = fbuser.getId();
			signin.UserProfile.city = fbuser.getLocation().getProperty("name").toString();
			
			// The profile is personal data, so only a debuggable build logs it.
			if (FkUtils.isDebuggable(context)) {
				Log.e(TAG, "email " + fbuser.getInnerJSONObject().getString("email"));
				Log.e(TAG, "birthday " + fbuser.getBirthday());
				Log.e(TAG, "gender " + fbuser.getProperty("gender"));
				Log.e(TAG, "location 1 " + fbuser.getLocation());
				Log.e(TAG, "location 2 " + fbuser.getLocation().getProperty("name").toString());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception in populate data "+e);
		}
		
	}
      
    public ApiSignin getSignin(){
    	return signin;
    }
    
    void setFbToken(String token){
    	this.signin.User.fb_token = token;
    }
    
    /**
     * Runs the /me Graph request in the background; FacebookRequestCallback receives the result
     * together with this session.
     */
    void makeRequest(Session session) {
		  Request.newMeRequest(session, new FacebookRequestCallback(this, session)).executeAsync();
		}

	 
	private void openSession(Activity activity) {
		    Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		    Session session = Session.getActiveSession();
		    SessionState state = null;

		    // A new session is built only when Session.getActiveSession() returns null, first from
		    // savedState and then from context.
		    if (session == null) {
		      if (savedState != null) {
		        session = Session.restoreSession(context, null, sessionCallback, savedState);
		      }
		      if (session == null) {
		        session = new Session(context);
		      }
		      Session.setActiveSession(session);
		      
		      state = session.getState();
		      // A session that has loaded a cached token is opened for read right away with the
		      // listed permissions.
		      if(state.equals(SessionState.CREATED_TOKEN_LOADED))
		    	  session.openForRead(new Session.OpenRequest(activity).setCallback(sessionCallback).setPermissions(permissions));
		    }
		    
		    // A session that is neither opened nor closed is opened for read; otherwise
		    // openActiveSession opens the active session and may show the login UI.
		    if (!session.isOpened() && !session.isClosed()) {
		      session.openForRead(new Session.OpenRequest(activity).setCallback(sessionCallback).setPermissions(permissions));
		    } else {
		    	Session.openActiveSession(activity, true, sessionCallback);
		    }
	}
	
	public void login(Activity activity, FacebookLoginListener listener){
		
		Log.e(TAG, "In login");
		// While a login is in progress, further calls do nothing, and the listener they pass is
		// not stored.
		if(!loginInProgress){
			pendingLogin = true;
			loginInProgress = true;
			// context must be set before openSession, which builds sessions from it.
			context = activity;
			this.callback = listener;
			openSession(activity);
			
			// Repeats openSession's check on the now-active session; this branch adds request code
			// 702 to the open request.
			Session session = Session.getActiveSession();
			if (session != null && (!session.isOpened() && !session.isClosed())) {
				Log.e(TAG, "In IF");
		      session.openForRead(new Session.OpenRequest(activity).setCallback(sessionCallback).setRequestCode(702).setPermissions(permissions));
		    } else {
		    	Log.e(TAG, "In ELSE");
		    	Session.openActiveSession(activity, true, sessionCallback);
		    }
		}		
	}
}
