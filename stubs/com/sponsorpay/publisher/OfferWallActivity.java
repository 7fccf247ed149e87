package com.sponsorpay.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the SponsorPay SDK's offer wall screen: it has no offers to show and says so;
 * going back closes it (RESULT_CANCELED).
 */
public class OfferWallActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setGravity(Gravity.CENTER);
		message.setText("No offers available right now.");
		setContentView(message);
	}
}
