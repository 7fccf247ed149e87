/*
 * Response holding a message and a list of offers, each with credit and offer amounts in both
 * dollars and rupees.
 */
package com.fk.rest.response.model;

import java.util.List;

public class CollectBuyCreditsOfferList {

	public class OfferList {
		public int id;
		public double credit_in_dollars;
		public double credit_in_rupees;
		public double offer_in_dollars;
		public double offer_in_rupees;
	}

	public String message;
	public List<OfferList> buyCreditOfferList;
}
