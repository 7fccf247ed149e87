/*
 * Fills the request info from the context and builds the userInfo URL from the manager's request
 * string with a JSON response type. It fetches that URL over HTTP on the thread that runs it, then
 * posts a CampaignAvailabilityChecker with the response to the UI thread.
 */
package com.app.pokktsdk;

import android.content.Context;

import com.app.storage.Logger;

class CampaignCheckRunnable implements Runnable {

    final PokktManager manager;
    final Context context;

    CampaignCheckRunnable(PokktManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {

        this.manager.populateRequestInfo(this.context);

        String callCampaignUrl = PokktUtils.serverUrl("https://www.videoads.example/mobile/userInfo?") + this.manager.buildRequestString() +
                "&res_type=json";

        Logger.logError("Offerwall checkCampaignAvailable callCampaignUrl is " + callCampaignUrl);

        // If httpGet throws, the exception is logged, the response stays empty, and the checker
        // still runs on the UI thread with that empty string.
        String response = "";
        try {
            response = PokktUtils.httpGet(callCampaignUrl);
        } catch (Exception e) {
            Logger.logException(e);
        }

        Logger.logError("Offerwall checkCampaignAvailable callCampaignUrl reponse is " + response);

        this.manager.runOnUiThread(new CampaignAvailabilityChecker(this, response));
    }
}
