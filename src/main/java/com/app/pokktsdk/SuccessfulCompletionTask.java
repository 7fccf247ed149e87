/*
 * PUTs the completion payload in params[1] to params[0] and records whether the server accepted
 * it. A reply whose status is "success" or "1", in any case, clears the pending param in
 * AppSettings. Any other result, including null, an error text or unparsable JSON, stores the
 * payload there as the pending param.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONObject;

import com.app.storage.AppSettings;
import com.app.storage.Logger;

class SuccessfulCompletionTask  extends AsyncTask<String, Integer, String> {
	Context context;
	AppSettings settings;
	/**
	 * Copy of params[1], kept so the UI-thread handler can save it when the reply is not a
	 * success.
	 */
	String pendingSuccessParam = "";
	
	/**
	 * constructor
	 */
	SuccessfulCompletionTask(Context context, AppSettings settings) {
		this.context = context;
		this.settings = settings;
	}

	@Override
	protected String doInBackground(String... params) {
		return sendSuccessfulCompletion(params);
	}

	protected String sendSuccessfulCompletion(String... params){
	
		String response = null;
		pendingSuccessParam = params[1];
	
		try{
			response = PokktUtils.httpRequest(params[0], pendingSuccessParam, 2); 
		}catch(IOException e){
			Logger.logErrorWithException("SuccessfulCompletionTask doInBackground() :: ", e); 
		}	
		return response;
	}

	@Override
	protected void onPostExecute(String result) {

		handleSuccessfulCompletionResponse(result);

	}

	protected void handleSuccessfulCompletionResponse(String result){

		Logger.logError("SuccessfulCompletionTask onPostExecute results :: " + result);
		
		boolean isResponseSuccess = false;
		try{
			
			if(PokktUtils.isNotEmpty(result)){
				JSONObject jsonobj = new JSONObject(result);
				String tagSuccess = jsonobj.getString("status").trim();
					
				if (PokktUtils.isNotEmpty(tagSuccess) && ("success".equalsIgnoreCase(tagSuccess) 
						   || "1".equalsIgnoreCase(tagSuccess))){
					
					settings.setPendingSuccessParam("");
					
					isResponseSuccess = true;
					
				}
			}

		}catch(Exception e){
			Logger.logErrorWithException("SuccessfulCompletionTask onPostExecute :: ", e);
		}finally{
			// Runs in finally, so even a JSON exception saves the payload; for example, status "0"
			// or a missing status key ends here.
			if(!isResponseSuccess){
				AppSettings.getInstance(context).setPendingSuccessParam(pendingSuccessParam);				
			}
		}
	}

	
}
