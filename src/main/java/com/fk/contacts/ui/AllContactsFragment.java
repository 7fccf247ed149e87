/*
 * Lists contacts under sticky first-letter headers with fast scroll. onCreateView parses the
 * stored settings JSON. If contacts are not loaded yet, it registers a local broadcast receiver
 * and starts the contacts service if needed, and the data-loaded broadcast returns through
 * onTextChanged to start loader 222; otherwise that loader starts at once. handleCursor copies
 * each row's name into names, derives section positions and letters from them, and posts a
 * ContactsSwapRunnable that hands the cursor to the ContactsAdapter. The adapter reads names and
 * manager directly, and a tapped row becomes a ContactEntry for the activity's call frame.
 */
package com.fk.contacts.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.fk.R;
import com.fk.BaseActivity;
import com.fk.callbacks.OnTextChangedListener;
import com.fk.contacts.data.ContactCursors;
import com.fk.contacts.model.ContactEntry;
import com.fk.db.data.provider.FkContent.FkContacts.Columns;
import com.fk.receivers.ContactsStatusReceiver;
import com.fk.services.FkContactsService;
import com.fk.services.state.ContactServiceQueueStatus;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.google.gson.Gson;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AllContactsFragment extends Fragment implements LoaderManager.LoaderCallbacks,AdapterView.OnItemClickListener,OnTextChangedListener,
	          StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener,
	          StickyListHeadersListView.OnStickyHeaderOffsetChangedListener
{

    private static final String TAG = AllContactsFragment.class.getSimpleName();

	private StickyListHeadersListView contactList;

    /**
     * Parsed on each view creation; here only its contactsLoaded flag decides between syncing
     * first and loading at once.
     */
    private ContactServiceQueueStatus settings;
    private BroadcastReceiver syncReceiver;
    FkUtils manager;
    ContactsAdapter adapter;
    /**
     * First character of the name at each entry of sectionPositions, index for index.
     */
    private Character[] sectionLetters;

    /**
     * Set by ContactsAdapter's constructor from a string resource, then used as the section
     * alphabet of the adapter's AlphabetIndexer.
     */
    String alphabet;
    /**
     * One name per cursor row, indexed by row position; ContactsAdapter.getHeaderId reads it, so
     * it must describe the same cursor the adapter holds.
     */
    String[] names;
    private int[] sectionPositions;

    public AllContactsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_contacts, container, false);
        manager=FkUtils.getInstance(getActivity());
        settings = new Gson().fromJson(Prefs.getSettingsJson(getActivity()), ContactServiceQueueStatus.class);
        adapter = new ContactsAdapter(AllContactsFragment.this,getActivity());
        contactList = (StickyListHeadersListView)view.findViewById(R.id.all_contacts_list);
        contactList.setOnItemClickListener(this);
        contactList.setOnHeaderClickListener(AllContactsFragment.this);
        contactList.setOnStickyHeaderChangedListener(AllContactsFragment.this);
        contactList.setOnStickyHeaderOffsetChangedListener(AllContactsFragment.this);
        contactList.setDrawingListUnderStickyHeader(true);
        contactList.setAreHeadersSticky(true);
        contactList.setAdapter(adapter);
        // setFastScrollAlwaysVisible is only available from Honeycomb on, so older devices keep
        // the default fast-scroll behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	contactList.setFastScrollAlwaysVisible(true);
        }
       
        // Contacts not synced yet: sync first, the loader starts once the data is loaded
        if (!settings.contactsLoaded){
        	startContactSync();
        }
        else{
            // Id 222 is shared with onCreateLoader, handleCursor and ContactsReloadRunnable;
            // initLoader reuses an existing loader with that id instead of creating a second one.
            getActivity().getSupportLoaderManager().initLoader(222, null, AllContactsFragment.this);
        }
        return view;
	}
    public void startContactSync(){
    	
    	// The receiver is registered even when the contacts service is already running, whose
    	// broadcast then starts the loader; only a service that is not running is started.
			 	// The receiver is registered before the service starts, so a
			 	// "com.fk.CONTACTS_DATA_LOADED" broadcast sent early is not lost. It is given this
			 	// fragment as its listener, and onTextChanged with that action then starts the
			 	// loader.
			 	IntentFilter filter=new IntentFilter();
				filter.addAction("com.fk.CONTACTS_DATA_LOADED");
				syncReceiver=new ContactsStatusReceiver();
				((ContactsStatusReceiver) syncReceiver).setListener(this);
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncReceiver, filter);
    	if (!manager.isContactsServiceRunning((getActivity()))){
				Intent intent = new Intent("android.intent.action.SYNC",null,getActivity(), FkContactsService.class);
                intent.putExtra(FkContactsService.extraKey,8);
                getActivity().startService(intent);
		 }
    }

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition,
			long headerId) {
		
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
			long headerId, boolean currentlySticky) {
		
	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's cursor is moved to the tapped row so cursorToContact reads that row; this
        // relies on list positions matching cursor positions.
        adapter.getCursor().moveToPosition(position);
        Cursor c = adapter.getCursor();
        ContactEntry contactEntry=manager.cursorToContact(c);
        ((BaseActivity) getActivity()).showCallInitFrame(contactEntry);
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // Any other id gets a null loader; only 222 is built here.
        if (id == 222) {
            manager.logAtLevel(1, TAG, "In on Create loader FETCH_DB_CONTACTS");
            cursorLoader = ContactCursors.createInternationalContactsLoader(getActivity());
        }
        return cursorLoader;
    }

    public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 222) {
            manager.logAtLevel(1,TAG,"In on load finished : FETCH_DB_INTERNATIONAL_CONTACTS");
            Log.e("xxx", "Total International Contacts = " + cursor.getCount());
            // An empty result skips both the name scan and the swap, so the adapter keeps whatever
            // cursor it held before.
            if (cursor.getCount()>0) {
            	
            try {
                // Rewinds to before the first row so moveToNext visits row 0 first, wherever the
                // cursor was left earlier.
                cursor.moveToPosition(-1);
    		    names=new String[cursor.getCount()];
                while (cursor.moveToNext()) {
                    int pos = cursor.getPosition();
                    int nameIndex = cursor.getColumnIndex(Columns.NAME.getName());
                    names[pos] = cursor.getString(nameIndex);
                }
                // Order matters: computeSectionLetters indexes names by the positions that
                // computeSectionPositions has just stored.
                sectionPositions = computeSectionPositions();
                sectionLetters = computeSectionLetters();
            }
            catch (Exception e) {
                manager.logError(TAG, "Exception : " + e);
            }
                // The cursor is left on its first row before it is handed to the UI thread.
                cursor.moveToFirst();
                getActivity().runOnUiThread(new ContactsSwapRunnable(this, cursor));
            }	
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    // Positions where the first letter of the name changes
    private int[] computeSectionPositions() {

        // Each index whose first character differs from the previous name's starts a section, e.g.
        // Ann, Amy, Bob, Cal, Cid give [0, 2, 3]. The comparison is case-sensitive and relies on
        // the loader's ordering. A null or empty name makes charAt throw, which handleCursor's
        // catch logs.
        ArrayList<Integer> sectionPositions = new ArrayList<Integer>();

        char section = '\0';
        // Guards an empty array; handleCursor itself only calls this when the cursor has rows.
        if(names.length > 0){
            section = names[0].charAt(0);
            sectionPositions.add(0);
        }
        for (int i = 1; i < names.length; i++) {
            char firstChar = names[i].charAt(0);
            if (firstChar != section) {
                section = firstChar;
                sectionPositions.add(i);
            }
        }

        // Unboxes the list into a plain int array of the same length.
        int[] sections = new int[sectionPositions.size()];
        for (int i = 0; i < sectionPositions.size(); i++) {
            sections[i] = sectionPositions.get(i);
        }
        return sections;
    }


    private Character[] computeSectionLetters() {
        Character[] letters = new Character[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            // Positions [0, 2, 3] over the names Ann, Amy, Bob, Cal, Cid give the letters A, B, C.
            letters[i] = names[sectionPositions[i]].charAt(0);
        }
        return letters;
    }
    @Override
	public void onTextChanged(String action) {
    	// ContactsStatusReceiver calls this with the broadcast action. The work is posted to the
    	// UI thread, where ContactsReloadRunnable starts loader 222 only for the data-loaded
    	// action.
    	getActivity().runOnUiThread(new ContactsReloadRunnable(this, action));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
       // syncReceiver is set only when startContactSync ran, so a fragment that loaded directly
       // has nothing to unregister.
       if (syncReceiver!=null)
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncReceiver);
	}
}
