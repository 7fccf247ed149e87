/*
 * Shows the home list, which combines favorite contact tiles and a call-log shortcut row in one
 * TileAdapter. onAttach creates the favorites and shortcuts adapters, onCreateView wires the list,
 * and onStart starts loader 0 for contacts and loader 1 for the latest call. Each loader callback
 * stores its cursor in the package-visible fields and calls updateIfReady. Only when both cursors
 * are present does ContactsUpdater fill the adapters and call resetLoadState. Tile actions and
 * tile clicks are forwarded to the HomeListener given through setCallbacks.
 */
package com.fk.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.app.fk.R;
import com.fk.BaseActivity;
import com.fk.analytics.Analytics;
import com.fk.contacts.adapter.ContactTileAdapter;
import com.fk.contacts.adapter.ShortcutsAdapter;
import com.fk.contacts.adapter.TileAdapter;
import com.fk.contacts.views.HeadingListener;
import com.fk.contacts.views.TileClickListener;
import com.fk.util.FkUtils;

public class HomeFragment extends Fragment implements OnItemClickListener {

	private ListView tileList;
	TileAdapter tileAdapter;
	ContactTileAdapter favoritesAdapter;
	ShortcutsAdapter shortcutsAdapter;
	HomeListener callbacks;
	/**
	 * These listeners are created with the fragment itself, so they exist before onAttach passes
	 * them to favoritesAdapter.
	 */
	private final HeadingListener tileActionListener = new TileActionAdapter(this);
	private final TileClickListener tileClickListener = new TileClickAdapter(this);
	private final LoaderCallbacks<Cursor> contactsLoaderCallbacks = new ContactsLoaderCallbacks(this);
	private final LoaderCallbacks<Cursor> callLogLoaderCallbacks = new CallLogLoaderCallbacks(this);

	private final ScrollListener scrollListener = new ScrollListener(this);
	Cursor contactsCursor;
	Cursor callLogCursor;
	FkUtils logger;
	/**
	 * The callbacks set these flags and cursors, and resetLoadState clears them after each
	 * combined update.
	 */
	boolean callLogLoaded = false;
	boolean contactsLoaded = false;
	final static String TAG = HomeFragment.class.getSimpleName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		logger = FkUtils.getInstance(activity);
		favoritesAdapter = new ContactTileAdapter(activity,
				tileActionListener, tileClickListener, 2, -1);
		shortcutsAdapter = new ShortcutsAdapter(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}
	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);
		tileList = (ListView) rootView.findViewById(R.id.contact_tile_list);
		tileList.setItemsCanFocus(true);
		tileList.setOnItemClickListener(this);
		tileList.setVerticalScrollBarEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			tileList.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);
		}
		
		tileList.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// TileAdapter needs favoritesAdapter and shortcutsAdapter, which onAttach built before
		// onCreateView runs.
		tileAdapter = new TileAdapter(getActivity(), this, favoritesAdapter, shortcutsAdapter);
		tileList.setAdapter(tileAdapter);
		tileList.setOnScrollListener(scrollListener);
		tileList.setFastScrollEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			tileList.setFastScrollAlwaysVisible(false);
		}

		((BaseActivity)getActivity()).showFeedbackDialogIfNeeded();
		// Any exception from the stored-contacts check or the profile sync is caught and ignored,
		// so the view is still returned.
		try{
		if(logger.hasStoredContacts(getActivity().getApplicationContext())){
			((BaseActivity)getActivity()).syncUserProfile();
		}
		}catch(Exception e){
			
		}
		return rootView;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Loaders start here, after onCreateView has built the tileAdapter that ContactsUpdater
		// notifies, and initLoader on a later start reuses the existing loader for each id.
		getActivity().getSupportLoaderManager().initLoader(0, null, contactsLoaderCallbacks);
		getActivity().getSupportLoaderManager().initLoader(1, null, callLogLoaderCallbacks);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int tileCount = favoritesAdapter.getCount();
		// Rows of the tiles (heading and favourites) come first and are no call; the shortcut row
		// follows them at position tileCount.
		if (position < tileCount) {
			Log.e(TAG,
					"onItemClick() event for unexpected position. The position "
							+ position + " is before \"all\" section. Ignored.");
			return;
		}
		// The call target comes from the shortcuts adapter's selected entry, not from the clicked
		// position.
		Analytics.track("Call request from home");
		((BaseActivity) getActivity()).showCallInitFrame(shortcutsAdapter.getSelectedEntry());
	}

	public void setCallbacks(HomeListener listener) {
		callbacks = listener;
	}

	final void updateIfReady() {
		if (contactsCursor != null && callLogCursor != null) {
			// Posting through runOnUiThread keeps adapter changes and notifyDataSetChanged on the
			// UI thread.
			getActivity().runOnUiThread(new ContactsUpdater(this));
		}
	}

	/**
	 * Both flags and cursor references are cleared, so the next update waits for fresh results
	 * from both loaders.
	 */
	final void resetLoadState() {
		callLogLoaded = false;
		contactsLoaded = false;
		callLogCursor = null;
		contactsCursor = null;
	}

}
