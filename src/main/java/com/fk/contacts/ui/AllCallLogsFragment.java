/*
 * Shows the device call log as a list. onCreateView attaches a ShortcutsAdapter to the list view
 * and starts loader 333 on the activity's loader manager, with this fragment as callbacks. Each
 * finished load goes through handleCursor, which posts an AllLogsCursorUpdater so the adapter
 * receives the cursor on the UI thread. A tap asks the hosting BaseActivity to show its call frame
 * for the adapter item at that position.
 */
package com.fk.contacts.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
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

import com.app.fk.R;
import com.fk.BaseActivity;
import com.fk.analytics.Analytics;
import com.fk.contacts.adapter.ShortcutsAdapter;
import com.fk.util.FkUtils;

public class AllCallLogsFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener{

	private static final String TAG = AllCallLogsFragment.class.getSimpleName();
	private ListView listView;
	private FkUtils manager;
	ShortcutsAdapter adapter;
	
	public AllCallLogsFragment() {
	}

	   @Override
	   public void onLoadFinished(Loader loader, Object data) {
		   // Loader callbacks are raw-typed, so the data arrives as Object and is cast back to the
		   // Cursor that onCreateLoader's loader produces.
		   handleCursor(loader, (Cursor) data);
	   }

	   @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.fragment_call_logs, container, false);
	        
	        manager=FkUtils.getInstance(getActivity());
	        adapter=new ShortcutsAdapter(getActivity());
	        
	        listView = (ListView) view.findViewById(R.id.call_logs_list);
	        listView.setOnItemClickListener(this);
	        listView.setAdapter(adapter);

	        // The loader belongs to the activity's loader manager, so id 333 must differ from the
	        // activity's other loaders; handleCursor ignores loads with any other id.
	        getActivity().getSupportLoaderManager().initLoader(333, null, this);
	        
	        return view;
	    }
	   @Override
	   public void onResume() {
		super.onResume();
		Analytics.trackScreenStart("All logs");
	   }
	   @Override
	   public void onPause() {
		Analytics.trackScreenEnd();
		super.onPause();
	}
	   
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// A null projection returns every column, and the limit clause is appended to the sort
			// order string, so at most 30 rows come back.
			return new CursorLoader(getActivity(), CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER+" LIMIT 30");
		}
	    public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
	        if (loader.getId() == 333) {
	        	Log.e("ttt", "count = "+cursor.getCount());
	            getActivity().runOnUiThread(new AllLogsCursorUpdater(this,cursor));
	        }
	    }

		@Override
		public void onLoaderReset(Loader loader) {
			
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				Analytics.trackEvent("Call request from all logs");
				((BaseActivity) getActivity()).showCallInitFrame(adapter.items.get(position));
		}
}
