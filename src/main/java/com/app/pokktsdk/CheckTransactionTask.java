/*
 * Asks the ad server for the state of one transaction on a background thread, then settles it on
 * the UI thread. fetchTransactionStatus builds a JSON request, Base64-encodes it and posts it as
 * the fields value. handleTransactionResponse Base64-decodes the reply, reads its status, and
 * either pays coins to PokktManager.messageListener or only calls PokktManager.clearData. Every
 * reply that decodes ends in exactly one clearData call. An empty or undecodable reply changes
 * nothing except the progress flags.
 */
package com.app.pokktsdk;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.network.HttpPoster;
import com.app.storage.AppSettings;
import com.app.storage.DeviceInfo;
import com.app.storage.Logger;

public class CheckTransactionTask extends AsyncTask<String, Integer, String> {

	/**
	 * Receives the clearData call that closes the transaction once a reply is decoded.
	 */
	final PokktManager pokktManager;
    // Transaction ID
    String transactionId;

    /**
     * Only "0" adds the is_installed or is_opened flag to the request.
     */
    String eventType;
    /**
     * Coin count as text. It is parsed only when the server reports status 1, and a value that
     * fails to parse is paid out as 0.
     */
    String coins;
    /**
     * When true, the web-direct and app-install flags in AppSettings are reset as soon as any
     * reply arrives, before the reply is examined.
     */
    boolean showProgress;
    String action;
    /**
     * Chooses onCodeMessage(coins, transactionId) over onCode(coins) for the payout, and is passed
     * on to clearData.
     */
    boolean pendingCallback;
    /**
     * Optional status echoed to the server; a null or blank value is left out of the request.
     */
    String status;
    String extraData;
    AppSettings settings;

	public CheckTransactionTask(PokktManager pokktManager,String transactionId, String eventType,String action,
                                String coins, boolean showProgress, boolean pendingCallback, String extraData,
                                String status)
    {
        this.pokktManager = pokktManager;
        this.transactionId = transactionId;
        this.eventType = eventType;
        this.coins = coins;
        this.showProgress = showProgress;
        this.action = action;
        this.pendingCallback = pendingCallback;
        this.extraData = extraData;
        this.status = status;
        settings = AppSettings.getInstance(PokktManager.appContext);
    }
	
	@Override
	protected void onPreExecute() {

		
	}

	@Override
	protected String doInBackground(String... arg0) {
		return fetchTransactionStatus(arg0);
	}
	
	protected String fetchTransactionStatus(String... arg0){
		String result = "";
		try{
			  JSONObject fields = new JSONObject();	
			  // A null eventType or action throws here. The outer catch logs it and the task
			  // returns "", which the response handler then ignores.
			  if (eventType.equals("0"))
			  {
				// Check if the action is app install 			   
				  if (action.equalsIgnoreCase("appinstall"))
				  {
					  fields.put("is_installed", "yes");
				  }	  
				  else 
				  {
					  fields.put("is_opened", "yes"); 
				  }
			  }
			  fields.put("t_id", transactionId);
			  
			  if(status!=null && status.trim().length() > 0)
			  fields.put("status", status);		
			 			  
			  Logger.logError("CheckTransactionOperation request "+fields.toString());
			  
			  // If encoding fails this stays null, so the post is skipped and result stays "".
			  String encodedString = null;					
			  try {
				  encodedString = DeviceInfo.base64Encode(fields.toString());
			   } catch (Throwable e) {
				   Logger.logErrorWithException("CheckTransactionOperation Encoding Failed .. retry ...", e);
			   }		
			  
			  	if (encodedString != null) 
				{			  			  
				  	ArrayList<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();	
				  	postParameters.add(new BasicNameValuePair("fields", encodedString));
				  	// The encoded JSON travels as the fields pair in postParameters, while the URL
				  	// ends in an empty fields= query. serverUrl may replace the scheme and host.
				  	result =HttpPoster.postData(PokktUtils.serverUrl("https://www.adsdk.example/mobile/checkTransaction?fields="), postParameters);
				}		  			  	     
		}catch(Exception ex){
			Logger.logException(ex);
		}
				
		return result;		
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		
	    handleTransactionResponse(result);
		
	}
	
	protected void handleTransactionResponse(String result){
		
		
		// This runs before the empty check, so a failed request still clears both flags.
		if(showProgress){
			
			settings.setWebDirect(false);
			settings.setAppInstall(false);
		}
		
		Logger.logErrorMessage("CheckTransactionOperation result",""+result);
	      
       	 // Check if the result obtained  is null or empty
  	    if (result == null || "".equals(result))
  	    {
  	    	Logger.logDebug(getClass().getName() +" response for check transaction is null or empty");
  	    }
  	    else 
  	    {
	    	String decodedString = null;
			try
			{
				decodedString = DeviceInfo.base64Decode(result);
			}catch (Throwable e) 
			{
				Logger.logErrorWithException("CheckTransactionOperation Decoding Failed .. retry ...", e);
			}
			// A decode failure leaves decodedString null, so neither a listener nor clearData runs
			// for this reply.
			if(decodedString!=null)
			{
				// logging whole response
	 	    	Logger.logError(getClass().getName() +" response for check transaction is " + decodedString);
	 	    	
				// Checking if the string obtained is in JSON format or not		
				 	JSONObject jsonobj = null;
				 	// Stays "" when the reply is not JSON or has no status. That falls through to
				 	// the final else and clearData(false).
				 	String status = "";		 	
				 	try {
					 	jsonobj = new JSONObject(decodedString);
					 	// fetching status from the obtained response
					 	if(jsonobj.has("status"))
					 	{
					 		try
					 		{	  
					 			status = jsonobj.getString("status");
					 		}
					 		catch(JSONException jsonEx)
					 		{
					 			Logger.logException(jsonEx);
					 		}		
					 	}
					 	
					 	// fetching message from the obtained response
					 	if(jsonobj.has("message"))
					 	{
						 	try
						 	{	  
						 		jsonobj.getString("message");
						 	}
						 	catch(JSONException jsonEx)
						 	{
						 		Logger.logException(jsonEx);
						 	}
					 	}
					 	
				 	}
				 	catch (JSONException jsonEx)
				 	{
				 		Logger.logException(jsonEx);
				 	} 	
				 	// Status mapping: "-1" gives clearData(true), "0" gives clearData(false), "1"
				 	// pays out and then calls clearData(true), and anything else gives
				 	// clearData(false). Only the first argument differs between these calls.
				 	if (status.equals("-1"))
				 	{
				 		pokktManager.clearData(true,transactionId, pendingCallback);
				 	}
				 	else if (status.equals("0"))
				 	{		
				 		pokktManager.clearData(false,transactionId, pendingCallback);
				 	}
				 	else if (status.equals("1"))
				 	{
				 		// A coins value of "25" gives 25; "abc" or null logs the
				 		// NumberFormatException and pays 0.
				 		int numCoins = 0;
				 		
				 		try
				 		{
				 			numCoins = Integer.parseInt(coins);
				 		}catch(NumberFormatException ex)
				 		{
				 			Logger.logErrorWithException(getClass().getName() + "Error while parsing coins ", ex);
				 		}
				 			
				 		if (pendingCallback)
				 		{
				 			Logger.logError(getClass().getName() + " check transaction isPendingCallback with points " + coins);	
				 			if (PokktManager.messageListener != null)
				 			{
				 				PokktManager.messageListener.onCodeMessage(numCoins, transactionId);
				 			}
				 			else
				 			{
				 				Logger.logError(getClass().getName()+"CoinResponseListener is null");
				 			}
				 			
				 			// Clears the stored track id only when it belongs to this transaction,
				 			// so a track id for another transaction is kept.
				 			if ((settings.getTrackId()).equals(transactionId))
							{
				 				settings.setTrackId("");
							}
				 		}
				 		else
				 		{
				 			Logger.logError(getClass().getName() + " check transaction isNotPendingCallback with points " + coins);	
				 			if (PokktManager.messageListener != null)
				 			{						 			
				 				PokktManager.messageListener.onCode(numCoins);
				 			}
				 			else
				 			{
				 				Logger.logError(getClass().getName()+"CoinResponseListener is null");
				 			}
				 			
				 			if ((settings.getTrackId()).equals(transactionId))
							{
				 				settings.setTrackId("");
							}
				 		}			 		
				 		// Runs after the listener call in both branches, so the listener sees the
				 		// payout before the data is cleared.
				 		pokktManager.clearData(true,transactionId, pendingCallback);
				 	}
				 	else 
				 	{
				 		pokktManager.clearData(false,transactionId, pendingCallback);
				 	}
			}		
  	    }
		
	}
	
	

}
