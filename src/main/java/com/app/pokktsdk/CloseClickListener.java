/*
 * Closes the hosting video activity when the attached view is clicked.
 */
package com.app.pokktsdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PlayVideoCampaignActivity activity;
	
	CloseClickListener( PlayVideoCampaignActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v) {
		activity.finish();                        
	}

}
