/*
 * Drives the search activity's loader from the search box. Each text change stores a non-empty
 * query in pendingQuery and restarts loader 1, while submitting only logs. Both methods return
 * false, so the search view's default handling still runs.
 */
package com.fk.activities;

import android.support.v7.widget.SearchView;
import android.util.Log;

class SearchableQueryListener implements SearchView.OnQueryTextListener {

    final FkSearchableActivity activity;

    SearchableQueryListener(FkSearchableActivity activityReference) {
        activity = activityReference;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.e("xxx", "On onQueryTextSubmit");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.e("xxx", "On onQueryTextChange " + activity.pendingQuery + " " + newText.length());
        // An empty query leaves pendingQuery as it is; it is cleared after each delivered result.
        if (newText.length() != 0) {
            activity.pendingQuery = newText;
        }
        activity.getSupportLoaderManager().restartLoader(1, null, activity);
        return false;
    }
}
