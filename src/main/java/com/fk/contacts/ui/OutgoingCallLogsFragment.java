/*
 * Lists outgoing calls read from the FkOutgoingCalls content URI, using the same layout and
 * ShortcutsAdapter as the device call-log screen. onCreateView wires up the adapter and starts
 * loader 444. Each finished load posts an OutgoingLogsCursorUpdater to the UI thread, which passes
 * the rows to the adapter and shows or hides emptyView. A tap asks the hosting BaseActivity to
 * show its call frame for the adapter item at that position.
 */
package com.fk.contacts.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.BaseActivity;
import com.fk.analytics.Analytics;
import com.fk.contacts.adapter.ShortcutsAdapter;
import com.fk.db.data.provider.FkContent.FkOutgoingCalls;
import com.fk.util.FkUtils;

public class OutgoingCallLogsFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener{
	
	private ListView listView;
	/**
	 * Package-visible so OutgoingLogsCursorUpdater can show or hide it after each load.
	 */
	TextView emptyView;
	private FkUtils manager;
	ShortcutsAdapter adapter;
	public OutgoingCallLogsFragment() {
	}

	   @Override
	   public void onLoadFinished(Loader loader, Object data) {
		   handleCursor(loader, (Cursor) data);
	   }

	   @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		    View view = inflater.inflate(R.layout.fragment_call_logs, container, false);
	        manager=FkUtils.getInstance(getActivity());
	        adapter=new ShortcutsAdapter(getActivity());
	        listView = (ListView) view.findViewById(R.id.call_logs_list);
	        listView.setOnItemClickListener(this);
	        emptyView = (TextView) view.findViewById(R.id.call_logs_empty);
	        listView.setAdapter(adapter);
	        // Uses the activity's loader manager, so id 444 must differ from the activity's other
	        // loader ids; handleCursor ignores loads with any other id.
	        getActivity().getSupportLoaderManager().initLoader(444, null, this);
	        return view;
		   }
	   @Override
	   public void onResume() {
		super.onResume();
		Analytics.trackScreenStart("Brightline logs");
	   }
	   @Override
	   public void onPause() {
		Analytics.trackScreenEnd();
		super.onPause();
	}
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// No selection or sort order is passed, so rows come in the provider's default order,
			// limited to the FkOutgoingCalls.PROJECTION columns.
			return new CursorLoader(getActivity(), FkOutgoingCalls.CONTENT_URI, FkOutgoingCalls.PROJECTION , null, null, null);
		}
	    public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
	        if (loader.getId() == 444) {
	        	Log.e("ttt", "count = "+cursor.getCount());
	            getActivity().runOnUiThread(new OutgoingLogsCursorUpdater(this,cursor));
	        }
	    }

		@Override
		public void onLoaderReset(Loader loader) {
			
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Analytics.trackEvent("Call request from brightline logs");
			((BaseActivity) getActivity()).showCallInitFrame(adapter.items.get(position));
		}

}
