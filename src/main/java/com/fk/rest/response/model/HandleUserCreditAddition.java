/*
 * Credit-addition response: message, a UserCredits record and a defaults object.
 */
package com.fk.rest.response.model;

import com.fk.data.models.FkDefaults;
import com.fk.rest.common.model.UserCredits;

public class HandleUserCreditAddition {
	public String message;
	public UserCredits user_credit;
	public FkDefaults defaults;
}
