package com.fk.activities;

import android.support.v4.view.ViewPager;

/**
 * Highlights the tab while paging. During a scroll, i is the position of the leftmost visible
 * page.
 */
class AllContactsPageListener implements ViewPager.OnPageChangeListener {

    final FkAllContactsActivity activity;

    AllContactsPageListener(FkAllContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        activity.highlightTab(i);
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
