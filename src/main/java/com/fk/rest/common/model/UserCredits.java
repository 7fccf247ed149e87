/*
 * Carries a user's credit balances as double fields, tied to a user through user_id, with no
 * logic.
 */
package com.fk.rest.common.model;

public class UserCredits {

	public int id;
	public int user_id;
	public double available_credits;
	public double free_credits;
	public double paid_credits;
	public double total_earned_credits;
	public double tapjoy_credits;
	public double pokkt_credits;
	public double fyber_credits;
	
}
