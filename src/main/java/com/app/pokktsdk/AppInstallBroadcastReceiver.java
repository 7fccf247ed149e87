/*
 * Watches for newly installed packages and, when one matches the package saved in AppSettings as
 * awaiting install, tells the user how to claim the reward and marks the matching transaction
 * rows. register adds one receiver for ACTION_PACKAGE_ADDED on the application context. onReceive
 * takes the package id from the intent data, compares it with the saved name, clears the saved
 * name on a match, and updates tbl_transaction through TransactionStore. logTransactions writes
 * the table rows to the log before and after the update.
 */
package com.app.pokktsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.Toast;

import com.app.storage.AppSettings;
import com.app.storage.Logger;
import com.app.storage.TransactionStore;

public class AppInstallBroadcastReceiver extends BroadcastReceiver {
    
	/**
	 * The one registered instance; once set, later register calls do nothing.
	 */
	private static AppInstallBroadcastReceiver receiver = null;

	/**
	 * registers one receiver for added packages, once, on the application context
	 */
	public static void register(Context context) {
		if (receiver == null) {
			receiver = new AppInstallBroadcastReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			// Package broadcasts carry a package: data URI, and a filter without this scheme would
			// not match them.
			filter.addDataScheme("package");
			// Registering on the application context ties the receiver to the process instead of
			// the calling activity.
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        Logger.logErrorMessage("action in reciever", "yes "+intent.getAction());
        String package_name =intent.getDataString();
        // For example, "package:com.example.game" has its colon at index 7, so the substring
        // starts at 8 and gives "com.example.game"; with no colon, indexOf gives -1 and the whole
        // string is kept.
        package_name =   package_name.substring(package_name.indexOf(':')+1); // assuming the ID will always come after the colon  
        Logger.logErrorMessage("package_name in reciever", " "+package_name);
        AppSettings appSettings = AppSettings.getInstance(context);
        String installPackageName = appSettings.getPackageInstall(); 
        Logger.logErrorMessage("package_name in setting", " "+installPackageName);
        
        // The match ignores case and surrounding spaces on both names.
        if(installPackageName.trim().equalsIgnoreCase(package_name.trim())){
	       	 PackageManager packageManager = context.getPackageManager();
	         ApplicationInfo applicationInfo = null;
	         try {
	             // If the package is not found, applicationInfo stays null and the label falls
	             // back to "(unknown)".
	             applicationInfo = packageManager.getApplicationInfo(installPackageName, 0);
	         } catch (final PackageManager.NameNotFoundException e) {
	         }
	         final String applicationName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
	         Logger.logErrorMessage("package_name applicationName ", " "+applicationName);
	         Toast.makeText(context, "Launch "+applicationName+" and run for 30 seconds to receive your reward.",Toast.LENGTH_LONG).show();	
	         
	         // Clearing the saved name means a second ADDED broadcast for the same package no
	         // longer matches.
	         appSettings.setPackageInstall("");
	         
	         logTransactions(context);
 	         TransactionStore transactionStore = new TransactionStore(context);
 	         Logger.logError("starting update for package name");
 	        if (transactionStore != null) {
 	            // Updates rows whose package_name equals the installed package; sqlEscapeString
 	            // wraps the name in quotes and doubles any quote inside it.
 	            transactionStore.updateStatus(transactionStore,"tbl_transaction",0,"package_name="+DatabaseUtils.sqlEscapeString(package_name),"1",context);
 	        }
 	       // Logging again after the update shows the rows as changed.
 	       logTransactions(context);
        }
    }
    
    /**
     * Opens a store, logs the first seven columns of every row in tbl_transaction, then closes the
     * cursor and the store; an empty or null result logs nothing.
     */
    public static void logTransactions(Context context){
   		TransactionStore transactionStore = new TransactionStore(context);
   		transactionStore.open();
   		Cursor cursor = transactionStore.query("tbl_transaction", 0);
   		if (cursor != null && cursor.getCount() > 0) {
   			cursor.moveToFirst();
   			do {
   				Logger.logError("DB RECORD :: "+ cursor.getString(0) + " :: " + cursor.getString(1)
   								+ " :: " + cursor.getString(2) + " :: " + cursor.getString(3)
   								+ " :: " + cursor.getString(4)+ " :: " + cursor.getString(5)+ " :: " + cursor.getString(6));
   			} while (cursor.moveToNext());
   		}
   		if (cursor != null) {
   			cursor.close();
   		}
   		transactionStore.close();
    }
    
    
}
