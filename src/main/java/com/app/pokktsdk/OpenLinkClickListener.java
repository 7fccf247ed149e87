/*
 * On click, opens the activity's click URL in an external viewer, reports video event 8 and closes
 * the activity; a null or empty URL does nothing.
 */
package com.app.pokktsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {
	final PlayVideoCampaignActivity activity;
	
	OpenLinkClickListener( PlayVideoCampaignActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if( activity.clickUrl!=null && PokktUtils.isNotEmpty(activity.clickUrl) ) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(activity.clickUrl));            
            activity.startActivity(i);
            // Reported after the viewer has been started and before the player closes.
            activity.callVideoEventApi(8);
            activity.finish();
         }              			
	}
}
