/*
 * Turns a campaign response into a visibility change for the offer-wall listener. A non-empty
 * response is filtered by the manager to a campaign count, and the listener is told visible only
 * when that count is above zero. An empty response reports not visible. Nothing is reported when
 * no listener is set.
 */
package com.app.pokktsdk;

import com.app.storage.Logger;

class CampaignAvailabilityChecker implements Runnable {
	final String response;
	final CampaignCheckRunnable offerwall;

	CampaignAvailabilityChecker(final CampaignCheckRunnable offerwall,
			final String response) {
		this.offerwall = offerwall;
		this.response = response;
	}

	@Override
	public void run() {
		boolean visible = false;
		if (PokktUtils.isNotEmpty(response)) {
			final int campaignCount = offerwall.manager.filterCampaignList(response);
					
			Logger.logError("Offerwall checkCampaignAvailable callCampaignUrl campaignCount is "
							+ campaignCount);
			if (PokktManager.offerWallListener != null) {
				visible = campaignCount > 0;
				PokktManager.offerWallListener.onStateChanged(
						offerwall.context, visible);
			}
			Logger.logError("Offerwall checkCampaignAvailable callCampaignUrl offer wall listener called !!");
		} else if (PokktManager.offerWallListener != null) {
			PokktManager.offerWallListener.onStateChanged(
					offerwall.context, false);
		}
	}
}
