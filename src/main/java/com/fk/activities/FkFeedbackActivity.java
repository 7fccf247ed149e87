/*
 * Feedback menu with three tappable rows whose labels use the regular font from FontManager. All
 * rows share this activity as their click listener, and onClick routes by view id. One row opens
 * FkILFActivity, and the other two start a feedback email through appHelper with a subject taken
 * from string resources. Screen tracking starts in onResume and is cleared in onPause.
 */
package com.fk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.util.FontManager;

public class FkFeedbackActivity extends HomeUpActivity implements View.OnClickListener {
	private LinearLayout freekallLayout;
	private LinearLayout featureLayout;
	private LinearLayout bugLayout;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setActionBarTitle(getResources().getString(R.string.ab_feedback));
		TextView textILF1 = (TextView) findViewById(R.id.textILF_1);
		TextView textILF2 = (TextView) findViewById(R.id.textILF_2);
		TextView textRequestFeature = (TextView) findViewById(R.id.textRequestAFeature);
		TextView textReportABug = (TextView) findViewById(R.id.textReportABug);
		//set the fonts
		textILF1.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		textILF2.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		textRequestFeature.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		textReportABug.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		
		freekallLayout = (LinearLayout) findViewById(R.id.iLoveFreekall);
		featureLayout = (LinearLayout) findViewById(R.id.requestAFeature);
		bugLayout = (LinearLayout) findViewById(R.id.reportABug);
		
		// The listener sits on the row layouts, not their text views, and onClick matches the
		// layout ids.
		freekallLayout.setOnClickListener(this);
		featureLayout.setOnClickListener(this);
		bugLayout.setOnClickListener(this);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Feedback");
	}
	
	
	@Override
	public void onPause() {
		Analytics.clearScreen();
		super.onPause();
	}
	

	@Override
	public void onClick(View v) {
		// Ids without a case are ignored.
		switch(v.getId()) {
		case R.id.iLoveFreekall:
			Intent iLoveFK = new Intent (this, FkILFActivity.class);
			startActivity(iLoveFK);
			break;
		case R.id.requestAFeature:
			// Both email cases pass an empty body; only the subject string differs.
			appHelper.sendFeedbackEmail(this, getResources().getString(R.string.subject_feature_request), "");
			break;
		case R.id.reportABug:
			appHelper.sendFeedbackEmail(this, getResources().getString(R.string.subject_bug_report), "");
			break;
		}
		
	}

}
