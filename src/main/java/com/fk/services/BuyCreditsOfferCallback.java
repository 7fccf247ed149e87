/*
 * Handles the Retrofit result of the buy-credits offer list request for FkBackgroundService. On
 * success it marks the list fetched in the service's shared queueStatus, stores the list,
 * broadcasts and restarts the service with code 2. On failure it only clears the flag, so no
 * broadcast or restart follows.
 */
package com.fk.services;

import com.fk.rest.response.model.CollectBuyCreditsOfferList;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BuyCreditsOfferCallback implements Callback<CollectBuyCreditsOfferList> {

    final FkBackgroundService service;

    BuyCreditsOfferCallback(FkBackgroundService service) {
        this.service = service;
    }

    @Override
    public void success(CollectBuyCreditsOfferList collectBuyCreditsOfferList, Response response) {
        onOfferListFetched(collectBuyCreditsOfferList, response);
    }

    public void onOfferListFetched(CollectBuyCreditsOfferList collectBuyCreditsOfferList, Response response) {
        service.contentUtils.logError(FkBackgroundService.TAG, "Fetch buy credits offer list success");
        service.queueStatus.offerListFetched = true;
        Gson gson = new Gson();
        // The toJson then fromJson round trip stores a new object rebuilt by Gson, not the
        // instance Retrofit passed in.
        String json = gson.toJson(collectBuyCreditsOfferList);
        service.queueStatus.offerList = gson.fromJson(json, CollectBuyCreditsOfferList.class);
        service.sendLocalBroadcast("com.fk.OFFER_LIST_DATA_FETCHED");
        service.restartService(2);
    }

    @Override
    public void failure(RetrofitError errorResponse) {
        service.contentUtils.logError(FkBackgroundService.TAG, "Fetch buy credits offer list failure");
        service.queueStatus.offerListFetched = false;
    }

}
