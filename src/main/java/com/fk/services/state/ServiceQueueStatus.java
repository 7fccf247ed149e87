package com.fk.services.state;

import com.fk.rest.response.model.CollectBuyCreditsOfferList;
import com.fk.rest.response.model.CollectFaqs;

/*
 * Booleans representing the state of the different queued tasks, along with the fetched data.
 */
public class ServiceQueueStatus {

	/**
	 * Each flag is set true by its callback's success and false by its failure.
	 */
	public boolean offerListFetched;
	public boolean faqsFetched;

	public boolean offerListLoaded;
	public boolean faqsLoaded;

	public CollectBuyCreditsOfferList offerList;
	public CollectFaqs faqs;
}
