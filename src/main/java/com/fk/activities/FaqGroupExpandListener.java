/*
 * Collapses the FAQ group that was open when a different group is expanded. The open group is
 * tracked in expandedGroup, where -1 means no group is recorded.
 */
package com.fk.activities;

import android.widget.ExpandableListView;

class FaqGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final FkFAQActivity activity;

    FaqGroupExpandListener(FkFAQActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (activity.expandedGroup != -1 && groupPosition != activity.expandedGroup)
            activity.faqList.collapseGroup(activity.expandedGroup);

        activity.expandedGroup = groupPosition;
    }
}
