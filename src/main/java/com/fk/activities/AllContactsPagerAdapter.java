/*
 * Supplies the two pages of the all-contacts pager, building a new fragment on each getItem call:
 * page 0 is an AllContactsFragment and page 1 is a ContactsListFragment.
 */
package com.fk.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fk.contacts.ui.AllContactsFragment;
import com.fk.contacts.ui.ContactsListFragment;

class AllContactsPagerAdapter extends FragmentPagerAdapter {

    final FkAllContactsActivity activity;

    public AllContactsPagerAdapter(FkAllContactsActivity activityReference, FragmentManager fm) {
        super(fm);
        activity = activityReference;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 falls through the switch and returns null. getCount
        // reports 2, so the pager asks only for those two.
        switch (position) {
            case 0:
                fragment = new AllContactsFragment();
                break;
            case 1:
                fragment = new ContactsListFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
