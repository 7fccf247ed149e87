/*
 * Looks up the name of the first account of type com.google on the device, but only when the
 * GET_ACCOUNTS permission is granted.
 */
package com.app.pokktsdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.app.storage.DeviceInfo;

class AccountUtils {
	 /**
	  * get the name of the device's first google account
	  */
	 static String getAccountName(Context context) {
		 String mGoogleEmailID = "";
		 
		 if(DeviceInfo.hasPermission(context, "android.permission.GET_ACCOUNTS")){
			 AccountManager accountManager = AccountManager.get(context);
              
			 Account account = findGoogleAccount(accountManager);
			  
			 // The caller can get three results: "" without the permission, null when the
			 // permission is held but no such account exists, and otherwise the account name.
			 mGoogleEmailID = account == null ? null : account.name;
		 }
		 
        return mGoogleEmailID;
    }   
 
    /**
     * find the first google account
     */
    private static Account findGoogleAccount(AccountManager accountManager) {
    	 
    	Account[] accounts = accountManager.getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0] : null;
    }
}
