/*
 * Builds the call-logs pager's pages on request, creating a new fragment each time getItem is
 * called. The page count is fixed at two.
 */
package com.fk.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fk.contacts.ui.AllCallLogsFragment;
import com.fk.contacts.ui.OutgoingCallLogsFragment;

/**
 * Two-page adapter. Page 0 is OutgoingCallLogsFragment and page 1 is AllCallLogsFragment.
 */
class CallLogsPagerAdapter extends FragmentPagerAdapter {

    final FkCallLogsActivity activity;

    public CallLogsPagerAdapter(FkCallLogsActivity activityReference, FragmentManager fm) {
        super(fm);
        activity = activityReference;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions other than 0 and 1 fall through the switch and return null. getCount keeps
        // requests within those two.
        switch (position) {
            case 0:
                fragment = new OutgoingCallLogsFragment();
                break;
            case 1:
                fragment = new AllCallLogsFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
