/*
 * Carries the Retrofit result of a call request back to the BaseActivity that sent it, keeping the
 * contact so that an accepted reply is tied to the number that was dialled.
 */
package com.fk;

import com.fk.contacts.model.ContactEntry;
import com.fk.rest.response.model.HandleCallRequest;
import com.fk.util.FkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the reply to a call request. An accepted request starts following the call; a refused
 * one shows the server's message when it can be read.
 */
class CallRequestCallback implements Callback<HandleCallRequest> {

	final BaseActivity activity;
	final ContactEntry contact;

	CallRequestCallback(BaseActivity activity, ContactEntry contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public void success(HandleCallRequest reply, Response response) {
		activity.appHelper.logError(BaseActivity.TAG, "Call request accepted : " + reply.request_queue_row_id);
		// Hands the reply and the stored contact to the activity, which saves the defaults, shows
		// the call frame and starts following the call-back.
		activity.onCallRequested(contact, reply);
	}

	@Override
	public void failure(RetrofitError error) {
		activity.appHelper.logError(BaseActivity.TAG, "Call request failed : " + error);
		HandleCallRequest reply = null;
		try {
			// The error body may be absent or of another type; a failed cast or read is caught and
			// falls to the generic message instead of throwing.
			reply = (HandleCallRequest) error.getBody();
		} catch (Exception e) {
			activity.appHelper.logError(BaseActivity.TAG, "Exception reading response message " + e);
		}
		if (reply != null && reply.message != null) {
			FkUtils.showToast(activity, "Unable to place the call: " + reply.message);
		} else {
			FkUtils.showToast(activity, "Unable to place the call. Please try again.");
		}
	}
}
