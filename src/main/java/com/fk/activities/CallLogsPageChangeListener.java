/*
 * Keeps the call-logs tab highlight in step with the pager. Every scroll callback highlights the
 * tab at the reported position, while page selection and scroll state changes are ignored.
 */
package com.fk.activities;

import android.support.v4.view.ViewPager;

class CallLogsPageChangeListener implements ViewPager.OnPageChangeListener {

    final FkCallLogsActivity activity;

    CallLogsPageChangeListener(FkCallLogsActivity activityReference) {
        activity = activityReference;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.highlightTab(position);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
