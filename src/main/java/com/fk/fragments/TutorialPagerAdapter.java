/*
 * Pager adapter for the three tutorial pages, turning the pager's zero-based positions into
 * one-based page fragments.
 */
package com.fk.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Supplies the three tutorial pages; pages are numbered from 1.
 */
class TutorialPagerAdapter extends FragmentStatePagerAdapter {
    final TutorialFragment owner;

    public TutorialPagerAdapter(TutorialFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager counts from 0 while the pages count from 1, so pager position 0 creates page 1
        // and position 2 creates page 3.
        return TutorialPageFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // Must stay in step with the three positions TutorialPageFragment inflates a layout for.
        return 3;
    }
}
