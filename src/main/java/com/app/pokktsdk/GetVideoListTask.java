/*
 * Downloads the campaign list with an HTTP GET on a background thread and hands it to PokktManager
 * on the UI thread. The constructor sets PokktManager.isFetching to true and makes sure
 * PokktManager.requestInfo exists, so fetchVideoList can read it without a null check. Every
 * failure path in handleVideoListResponse sets isFetching back to false and passes
 * pokktManager.serverMessage to PokktManager.progressListener. A list that parses moves on to
 * checkVideoCached.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.app.storage.AppSettings;
import com.app.storage.Logger;
import com.app.storage.VideoPrefs;

class GetVideoListTask extends AsyncTask<String, Integer, String> {
	final PokktManager pokktManager;
	Context context;
	AppSettings settings;
	 //constructor
	GetVideoListTask(PokktManager pokktManager, Context context) {
		this.pokktManager = pokktManager;
		this.context = context;
		pokktManager.isFetching = true ; // Set fetching of List of Ads
		Logger.logError("inside constructor of GetVideoListTask");
		if (PokktManager.requestInfo == null){
			PokktManager.requestInfo = new ScreenCallback();
		}
		 settings = AppSettings.getInstance(context);
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchVideoList(params);
	}

	protected String fetchVideoList(String... params){
		// GetVideoList List Response 
		String response = null;

		try{
			// Unless the access key, app id and security key are all non-empty, the request is
			// skipped and null is returned. A null among them throws, is logged, and also gives
			// null.
			if(PokktUtils.isNotEmpty(settings.getAccessKey().trim())
					&&PokktUtils.isNotEmpty(PokktManager.requestInfo.getAppId().trim())
					&&PokktUtils.isNotEmpty(PokktManager.requestInfo.getSecurityKey().trim()) )
			{
				// params[0] is the full request URL built by the caller.
				String url = params[0]; 
				Logger.logError("GetVideoListTask requestUrl :: " + url);
				response = PokktUtils.httpGet(url); 
			}
		}catch(Exception ex){
			Logger.logException(ex);
		}	
		return response;	   
	}	

	@Override
	protected void onPostExecute(String result) {

		handleVideoListResponse(result);

	}
	
	protected void handleVideoListResponse(String result) {
		
		try{

			Logger.logError("GetVideoListTask onPostExecute results :: " + result);

			if(PokktUtils.isNotEmpty(result)){
				Logger.logError("before parseVideoListResponse in onPostExecute of GetVideoListTask :: ");
				if (pokktManager.parseCampaignList(context, result)){
					Logger.logError("before isVideoCached(context) in onPostExecute of GetVideoListTask :: ");
					VideoPrefs videoPrefs = VideoPrefs.getInstance(PokktManager.appContext);
					Logger.logInfo("in onPostExecute of GetVideoListTask setting gratified as false.");
					// A newly parsed list resets the gratified flag before the caching check;
					// isFetching is left true on this path.
					videoPrefs.setGratified(false);
					
					pokktManager.checkVideoCached(context);
				}
				else{
					// parse failed, so isFetching is reset here
					pokktManager.isFetching = false; 

					if (PokktManager.progressListener != null){
						PokktManager.progressListener.onMessage(pokktManager.serverMessage);
					}
				}
			}else{
				pokktManager.isFetching = false;
				if (PokktManager.progressListener != null){
					PokktManager.progressListener.onMessage(pokktManager.serverMessage);
				}
			}

		}catch(Exception e){
			Logger.logException(e);
			pokktManager.isFetching = false;
			if (PokktManager.progressListener != null){
				PokktManager.progressListener.onMessage(pokktManager.serverMessage);
			}
		}

	}
	
}
