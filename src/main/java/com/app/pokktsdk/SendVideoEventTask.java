/*
 * Sends a video event as a PUT of params[1] to the URL in params[0] on a background thread. The
 * reply is only logged, so nothing depends on its outcome.
 */
package com.app.pokktsdk;

import android.os.AsyncTask;

import java.io.IOException;

import com.app.storage.Logger;

class SendVideoEventTask extends AsyncTask<String, Integer, String> {
	

	@Override
	protected String doInBackground(String... params) {
		return sendVideoEvent(params);
	}

	protected String sendVideoEvent(String... params){
		
		String response = null; 
		String payLoad = params[1];
	
		try{
			response = PokktUtils.httpRequest(params[0], payLoad, 2);
		}catch(IOException e){
			Logger.logErrorWithException("SendVideoEventTask doInBackground() :: ", e); 
		}		
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {

		handleVideoEventResponse(result);
	}
	
	protected void handleVideoEventResponse(String result){
		Logger.logError("SendVideoEventTask onPostExecute results :: " + result);
	}
}
