/*
 * Handles the Retrofit result of the FAQ request for FkBackgroundService in the same way as the
 * offer-list callback. Success flags the FAQs as fetched in queueStatus, stores them, broadcasts
 * and restarts the service with code 4. Failure only clears the flag.
 */
package com.fk.services;

import com.fk.rest.response.model.CollectFaqs;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FaqCallback implements Callback<CollectFaqs> {

    final FkBackgroundService service;

    FaqCallback(FkBackgroundService service) {
        this.service = service;
    }

    @Override
    public void success(CollectFaqs collectFaqs, Response response) {
        onFaqsFetched(collectFaqs, response);
    }

    public void onFaqsFetched(CollectFaqs collectFaqs, Response response) {
        service.contentUtils.logError(FkBackgroundService.TAG, "Fetch FAQ success");
        service.queueStatus.faqsFetched = true;
        Gson gson = new Gson();
        // Gson serialises and parses the FAQs again, so queueStatus holds a freshly built copy
        // rather than the received object.
        String json = gson.toJson(collectFaqs);
        service.queueStatus.faqs = gson.fromJson(json, CollectFaqs.class);
        service.sendLocalBroadcast("com.fk.FAQ_DATA_FETCHED");
        service.restartService(4);
    }

    @Override
    public void failure(RetrofitError errorResponse) {
        service.contentUtils.logError(FkBackgroundService.TAG, "Fetch FAQ failure");
        service.queueStatus.faqsFetched = false;
    }

}
