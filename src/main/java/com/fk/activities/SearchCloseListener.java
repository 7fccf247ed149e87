package com.fk.activities;

import android.support.v7.widget.SearchView;
import android.util.Log;

class SearchCloseListener implements SearchView.OnCloseListener {

    final FkSearchableActivity activity;

    SearchCloseListener(FkSearchableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        Log.e("xxx", "On close");
        // pendingQuery is cleared before loader 1 restarts, so the reload runs without a search term.
        activity.pendingQuery = null;
        activity.getSupportLoaderManager().restartLoader(1, null, activity);
        // Returning false keeps the SearchView's default close behaviour.
        return false;
    }
}
