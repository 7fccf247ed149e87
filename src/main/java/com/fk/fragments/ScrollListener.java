/*
 * HomeFragment attaches this listener to its tile list. Both callbacks have empty bodies, so
 * scroll events cause no action.
 */
package com.fk.fragments;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

	final HomeFragment fragment;

	ScrollListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {


	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
