/*
 * Click handler for the first call-logs tab: it moves the activity's pager to page 0 and
 * highlights that tab, and does nothing when page 0 is already showing.
 */
package com.fk.activities;

import android.view.View;

class CallLogsFirstTabListener implements View.OnClickListener {

    final FkCallLogsActivity activity;

    CallLogsFirstTabListener(FkCallLogsActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() != 0) {
            activity.pager.setCurrentItem(0);
            activity.highlightTab(0);
        }
    }
}
