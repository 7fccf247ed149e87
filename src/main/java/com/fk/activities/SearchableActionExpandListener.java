/*
 * Reacts to the search menu item's action view. Expanding is logged and allowed. Collapsing
 * finishes the search activity and returns false, so the collapse itself does not happen.
 */
package com.fk.activities;

import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.MenuItem;

class SearchableActionExpandListener implements MenuItemCompat.OnActionExpandListener {

    final FkSearchableActivity activity;

    SearchableActionExpandListener(FkSearchableActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        Log.e("xxx", "On onMenuItemActionExpand");
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        Log.e("xxx", "On onMenuItemActionCollapse");
        activity.finish();
        return false;
    }
}
