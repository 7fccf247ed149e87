/*
 * Help hub that routes three rows to the FAQ screen, a contact email or the feedback screen,
 * matching each click by view id. It also inflates an options menu whose note action opens
 * FkTutorialActivity. Analytics screen tracking covers the time between onResume and onPause.
 */
package com.fk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.util.FontManager;

public class FkHelpActivity extends HomeUpActivity implements View.OnClickListener {
	private LinearLayout faqLayout;
	private LinearLayout talkLayout;
	private LinearLayout feedbackLayout;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setActionBarTitle(getResources().getString(R.string.ab_help));
		TextView textFaq = (TextView) findViewById(R.id.textFaqs);
		TextView textTalk = (TextView) findViewById(R.id.textTalkToFreekall);
		TextView textFeedback = (TextView) findViewById(R.id.textFeedback);
		//set the fonts
		textFaq.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		textTalk.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		textFeedback.setTypeface(FontManager.getTypeface(FontManager.FONT_REGULAR, this));
		
		faqLayout= (LinearLayout) findViewById(R.id.faq);
		talkLayout= (LinearLayout) findViewById(R.id.talkToFreekall);
		feedbackLayout= (LinearLayout) findViewById(R.id.feedback);
		
		faqLayout.setOnClickListener(this);
		talkLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.trackScreen("Help");
	}
	
	@Override
	public void onPause() {
		Analytics.clearScreen();
		super.onPause();

	}
	

	@Override
	public void onClick(View v) {
		// Each case matches one of the three layouts given this listener in onCreate; any other id
		// does nothing.
		switch(v.getId()) {
		case R.id.faq:
			Intent faq = new Intent (this, FkFAQActivity.class);
			startActivity(faq);
			
			break;
		case R.id.talkToFreekall:
			// Only the subject is set; the body passed is empty.
			appHelper.sendFeedbackEmail(this, getResources().getString(R.string.subject_talk_to_freekall), "");
			break;
		case R.id.feedback:
			Intent feedback = new Intent (this, FkFeedbackActivity.class);
			startActivity(feedback);
			break;
		}
		
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.note_menu, menu);
        // The menu items are inflated first, then super receives the same menu and its return
        // value is passed on.
        return super.onCreateOptionsMenu(menu);
    }

   @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
       // Returning true without calling super keeps the menu shown each time it is prepared.
       return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Only action_note is handled here; every other item goes to super, whose result is
    	// returned.
    	boolean handled = false;
    	switch (item.getItemId()) {
    	case R.id.action_note:
    		startActivity(new Intent (this, FkTutorialActivity.class));
    		handled = true;
    		break;

    		default:
    			handled = super.onOptionsItemSelected(item);

    	}
    	return handled;
    }
}
