package com.fk.activities;

import android.support.v4.view.ViewPager;

/**
 * Highlights the tab while paging. During a scroll, position is the leftmost visible
 * page.
 */
class AllContactsPageListener implements ViewPager.OnPageChangeListener {

    final FkAllContactsActivity activity;

    AllContactsPageListener(FkAllContactsActivity activity) {
        this.activity = activity;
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
