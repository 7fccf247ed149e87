package com.fk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.fk.data.models.FkUser;
import com.fk.data.models.FkVerifiedMobileNumber;
import com.google.gson.Gson;

/**
 * Singleton holding the user and verified number as JSON in Prefs, keeping the first context.
 */
public class UserStorage {
	
	private static UserStorage instance = null;
	private FkUser user = null;
	private FkVerifiedMobileNumber verifiedMobile;
	private Context context;
	private Bitmap avatar = null;
	
	public static UserStorage getInstance(Context context){
		if(instance == null)
			instance = new UserStorage(context);
		return instance;
	}
	
	private UserStorage(Context context){
		this.context = context;
	}
	
	/**
	 * Saves json string for FkUser object.
	 * @param json_string String representation of FkUser object
	 */
	public void savePresentUser(String json_string){
		Prefs.savePresentUser(context, "PresentUser", json_string);
	}
	
	/**
	 * Saves json string for FkVerifiedMobileNumber object.
	 * @param json_string String representation of FkVerifiedMobileNumber object
	 */
	public void saveVerifiedMobile(String json_string){
		Prefs.saveVerifiedMobile(context, "VerifiedMobileNumber", json_string);
	}
	
	/**
	 * Returns FkUser object created from the saved json string
	 * @return FkUser
	 */
	public FkUser getPresentUser(){
		Gson gson = new Gson();
		// The JSON is parsed again on every call, and the user field is overwritten each time;
		// Gson returns null for a null string.
		user = gson.fromJson(Prefs.getPresentUser(context), FkUser.class);
		return user;
	}
	
	/**
	 * Returns FkVerifiedMobileNumber object created from the saved json string
	 * @return FkVerifiedMobileNumber
	 */
	public FkVerifiedMobileNumber getVerifiedMobile(){
		Gson gson = new Gson();
		// The JSON is parsed again on every call, replacing verifiedMobile; a null stored string
		// yields null.
		verifiedMobile = gson.fromJson(Prefs.getVerifiedMobile(context), FkVerifiedMobileNumber.class);
		return verifiedMobile;
	}
	
}
