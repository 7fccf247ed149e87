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
        // Returning false lets the SearchView run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Log.e("xxx", "On onQueryTextChange " + activity.searchQuery + " " + s.length());
        // An empty query leaves searchQuery at its last non-empty value.
        if (s.length() != 0) {
            activity.searchQuery = s;
        }
        // The loader restarts on every text change, including when the text becomes empty.
        activity.getSupportLoaderManager().restartLoader(1, null, activity);
        return false;
    }
}
