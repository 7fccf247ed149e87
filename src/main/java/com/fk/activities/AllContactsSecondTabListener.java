/*
 * Click handler for the second tab of the all-contacts screen: it moves the activity's pager to
 * page 1 and highlights that tab, and does nothing when page 1 is already showing.
 */
package com.fk.activities;

import android.view.View;

class AllContactsSecondTabListener implements View.OnClickListener {

    final FkAllContactsActivity activity;

    AllContactsSecondTabListener(FkAllContactsActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() != 1) {
            activity.pager.setCurrentItem(1);
            activity.highlightTab(1);
        }
    }
}
