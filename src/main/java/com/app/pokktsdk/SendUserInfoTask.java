/*
 * POSTs user info on a background thread. On a status 1 reply, it stores the returned access key
 * in AppSettings and then calls the TaskCallback. The constructor sets PokktManager.isFetching to
 * true, and handleUserInfoResponse clears it before anything else. An empty reply, or one missing
 * status, message or others, ends in pokktManager.finish(). A parsed reply with another status
 * does nothing more.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONObject;

import com.app.storage.AppSettings;
import com.app.storage.Logger;

class SendUserInfoTask  extends AsyncTask<String, Integer, String> {
	final PokktManager pokktManager;
	Context context;
	TaskCallback callback;

	 //constructor
	SendUserInfoTask(PokktManager pokktManager, Context context, TaskCallback callback) {
		this.pokktManager = pokktManager; 
		this.context = context;
		pokktManager.isFetching = true ; // Set fetching of List of Ads
		this.callback=callback;
	}

	@Override
	protected String doInBackground(String... params) {
		return sendUserInfo(params);
	}

	protected String sendUserInfo(String... params){
	
		String response = null;
	
		try{
			// params[0] is the URL and params[1] the request body; postType 1 selects POST.
			response = PokktUtils.httpRequest(params[0], params[1], 1); 
		}catch(IOException e){
			Logger.logErrorWithException("SuccessfulCompletionTask doInBackground() :: ", e); 
		}	
		return response;
	}

	@Override
	protected void onPostExecute(String result) {

		handleUserInfoResponse(result);

	}

	protected void handleUserInfoResponse(String result){

		// the response carries the access key, so its body is not logged
		Logger.logError("SendUserInfo results received");
		// a chained video list fetch sets it again
		pokktManager.isFetching = false;
	
		if(PokktUtils.isNotEmpty(result)) {
			try
			{
				JSONObject json=new JSONObject(result);

				String status = (json.getString("status")).trim();
				(json.getString("message")).trim();
				// others holds a JSON object as text, which is parsed again to read accesskey. If
				// accesskey is absent, the JSONException leads to finish() and the callback is not
				// called.
				String messageResult = (json.getString("others")).trim();
				
				if(PokktUtils.isNotEmpty(status))
				{
					if(status.equalsIgnoreCase("1"))
					{
						JSONObject others=new JSONObject(messageResult);
						String accessKey=(others.getString("accesskey")).trim();
						AppSettings appSettings = AppSettings.getInstance(context);
						appSettings.setAccessKey(accessKey);				
						callback.onComplete();
					}
				 }
				
				}catch(Exception e){
					Logger.logException(e);
					pokktManager.finish();
		        }
	     	}else{
	     		Logger.logError(" SendUserInfo response is empty:: ");
	     		pokktManager.finish();
	     	}

	}

}
