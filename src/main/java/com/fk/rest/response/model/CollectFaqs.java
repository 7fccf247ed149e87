/*
 * Response holding a message and a list of question-and-answer entries with ids.
 */
package com.fk.rest.response.model;

import java.util.List;

public class CollectFaqs {

	public class faq {
		public int id;
		public String question;
		public String answer;
	}
	public List<faq> FaqList;
	public String message;
}
