/*
 * Screen with three ways to show support: rate the app, like a Facebook page or follow on Twitter.
 * onCreate initializes the Facebook SDK, applies fonts and wires the rate and follow rows to
 * onClick, while the LikeView handles its own taps. Results of the Like flow arrive in
 * onActivityResult and are handed to LikeView.handleOnActivityResult. The store listing opens
 * through the market scheme first and falls back to the web store page when no app handles that
 * scheme.
 */
package com.fk.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.facebook.Settings;
import com.facebook.widget.LikeView;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.util.FontManager;

public class FkILFActivity extends HomeUpActivity implements View.OnClickListener {
	private static final String logTag = FkILFActivity.class.getSimpleName();
	private LinearLayout rateUsLayout;
	private LinearLayout followUsLayout;
	private LikeView likeView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_love_freekall);
		setActionBarTitle(getResources().getString(R.string.ab_ilf));
		// The Facebook SDK is initialized here, before the LikeView below is configured.
		Settings.sdkInitialize(this);
		TextView textRateUs = (TextView) findViewById(R.id.text_rate_us);
		TextView textLikeUs = (TextView) findViewById(R.id.text_like_us);
		TextView textFollowUs = (TextView) findViewById(R.id.text_follow_us);
		//set the fonts
		textRateUs.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		textLikeUs.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		textFollowUs.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		
		rateUsLayout = (LinearLayout) findViewById(R.id.rateUs);
		followUsLayout = (LinearLayout) findViewById(R.id.followUs);
		
		rateUsLayout.setOnClickListener(this);
		followUsLayout.setOnClickListener(this);

		likeView = (LikeView) findViewById(R.id.like_view);
	    // The Like button always targets one fixed page.
	    likeView.setObjectId("https://www.facebook.com/exampleapp");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("I Love ExampleApp");
	}
	
	@Override
	public void onPause() {
		Analytics.clearScreen();
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		// Only the rate and follow rows reach this method; the LikeView is not given this
		// listener.
		switch(v.getId()) {
		case R.id.rateUs:
			openStorePage();
			break;
		case R.id.followUs:
			openTwitter();
			break;
		}
		
	}
	
	public void openStorePage() {
		// getPackageName makes the link point at this app's own listing.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarketAppPage = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarketAppPage);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));
		}
	}
	
	public void openTwitter() {
		Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleapp"));
		startActivity(twitterIntent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding the result lets the LikeView learn the outcome of a Like started from it.
	    LikeView.handleOnActivityResult(this, requestCode, resultCode, data);
	    Log.i(logTag, "OnActivityResult...");
	}
	
}
