/*
 * Shows the contacts stored in the local database in a list with sticky letter headers and fast
 * scroll, loaded through loader 111. Each time its view is created it reads
 * ContactServiceQueueStatus from the JSON kept in Prefs. If contacts are not yet loaded, it
 * registers a local broadcast receiver and starts FkContactsService; otherwise it starts the
 * loader at once. When the loader finishes, onContactsLoaded copies each row's name into names,
 * which LocalContactsAdapter reads for header ids, and then swaps the cursor into the adapter on
 * the UI thread. Tapping a row turns that cursor row into a ContactEntry and hands it to the
 * hosting BaseActivity.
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
import com.fk.db.data.provider.FkContent;
import com.fk.receivers.ContactsStatusReceiver;
import com.fk.services.FkContactsService;
import com.fk.services.state.ContactServiceQueueStatus;
import com.fk.util.FkUtils;
import com.fk.util.Prefs;
import com.google.gson.Gson;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsListFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
        OnTextChangedListener, StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
    private static final String TAG = ContactsListFragment.class.getSimpleName();
    FkUtils contactHelper;
    LocalContactsAdapter adapter;
    /**
     * Holds one name per cursor row, indexed by cursor position and filled in onContactsLoaded;
     * LocalContactsAdapter.getHeaderId reads it by list position, so it must be rebuilt for every
     * cursor swapped in.
     */
    String names[];
    private Character sectionLetters[];
    private int sectionPositions[];
    private BroadcastReceiver dataLoadedReceiver;
    private ContactServiceQueueStatus settings;
    private StickyListHeadersListView listView;
    /**
     * Set by the LocalContactsAdapter constructor from R.string.alphabet and handed to a new
     * AlphabetIndexer each time a cursor is swapped in.
     */
    String alphabet;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks type passes data as Object; the only loader created here yields
        // a Cursor.
        onContactsLoaded(loader, (Cursor) data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_contacts, container, false);
        contactHelper = FkUtils.getInstance(getActivity());
        // The stored contactsLoaded flag decides below whether the sync service must run before
        // the database is queried.
        settings = new Gson().fromJson(Prefs.getServiceStatusJson(getActivity()),
                ContactServiceQueueStatus.class);
        adapter = new LocalContactsAdapter(ContactsListFragment.this, getActivity());
        listView = (StickyListHeadersListView) view.findViewById(R.id.all_contacts_list);
        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(this);
        listView.setOnStickyHeaderChangedListener(this);
        listView.setOnStickyHeaderOffsetChangedListener(this);
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
        listView.setAdapter(adapter);
        // setFastScrollAlwaysVisible exists only from API level 11 on, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setFastScrollAlwaysVisible(true);
        }
        if (!settings.contactsLoaded) {
            //Start fetching contacts service
            startContactsSync();
        } else {
            // The data is already in the database, so the loader starts now; in the other branch
            // it starts only after the data-loaded action reaches onTextChanged.
            getActivity().getSupportLoaderManager().initLoader(111, null, ContactsListFragment.this);
        }
        return view;
    }

    /**
     * Starts the contacts sync service and registers a receiver that is told
     * when the contacts data has been loaded.
     */
    public void startContactsSync() {
        // The receiver is registered even when the service is already running, so this fragment
        // still gets the data-loaded callback; only a service that is not running is started.
        //1. Register listeners for getting data once the service is done with working
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.fk.CONTACTS_DATA_LOADED");
        dataLoadedReceiver = new ContactsStatusReceiver();
        ((ContactsStatusReceiver) dataLoadedReceiver).setListener(ContactsListFragment.this);
        // The receiver stays registered until onDestroy and gets only broadcasts sent through
        // LocalBroadcastManager within this app.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataLoadedReceiver, intentFilter);
        if (!contactHelper.isContactsServiceRunning(getActivity())) {
            //2. Start service
            getActivity().startService(new Intent(Intent.ACTION_SYNC, null, getActivity(),
                    FkContactsService.class).putExtra(FkContactsService.extraKey,
                    8));

        }

    }

    /**
     * Header clicks and sticky-header changes are accepted and need no action in this list.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View header,
                  int itemPosition, long headerId, boolean currentlySticky) {
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // cursorToContact reads the cursor's current row, so the cursor is first moved to the
        // clicked row and is left there afterwards.
        adapter.getCursor().moveToPosition(position);
        Cursor cursor = adapter.getCursor();
        ContactEntry contact = contactHelper.cursorToContact(cursor);
        ((BaseActivity) getActivity()).showCallInitFrame(contact);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than 111 yields a null loader.
        Loader<Cursor> loader = null;
        if (id == 111) {
            contactHelper.logAtLevel(1, TAG, "In on Create loader FETCH_DB_CONTACTS");
            loader = ContactCursors.createLocalContactsLoader(getActivity());
            //Load the contacts from the db
        }
        return loader;
    }

    /**
     * Call back function for the loading of the contacts into the list
     *
     * @param loader
     * @param data
     */
    public void onContactsLoaded(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 111) {
            contactHelper.logAtLevel(1, TAG, "In on load finished : FETCH_LOCAL_CONTACTS");
            Log.e("xxx", "Total local Contacts = " + data.getCount());

            // Rewinding to -1 makes the first moveToNext land on row 0, so getPosition gives the
            // array index for every row.
            data.moveToPosition(-1);
            names = new String[data.getCount()];
            while (data.moveToNext()) {
                names[data.getPosition()] = data.getString(data
                        .getColumnIndex(FkContent.FkContacts.Columns.NAME.getName()));
            }
            // The letters are derived from the positions, so this order is required.
            sectionPositions = computeSectionPositions();
            sectionLetters = computeSectionLetters();

            data.moveToFirst();
            getActivity().runOnUiThread(new SwapCursorRunnable(this, data));
        }

    }

    /**
     * Records the index where each run of equal first characters begins; for example, Ann, Amy,
     * Bob, Beth, Cal gives 0, 2, 4. The comparison is case-sensitive, so "ann" following "Ann"
     * starts a new section.
     */
    private int[] computeSectionPositions() {

        final ArrayList<Integer> positions = new ArrayList<Integer>();

        try {

            char lastLetter = names[0].charAt(0);
            positions.add(0);

            for (int index = 1; index < names.length; ++index) {

                if (names[index].charAt(0) != lastLetter) {

                    lastLetter = names[index].charAt(0);
                    positions.add(index);
                }
            }
        } catch (Exception e) {
            // No names or an empty name: keep the sections found so far
        }

        final int sections[] = new int[positions.size()];

        for (int index = 0; index < positions.size(); ++index) {

            sections[index] = positions.get(index);

        }

        return sections;

    }

    /**
     * Maps each section position to its first character, so positions 0, 2, 4 over the names above
     * give A, B, C. Each recorded position passed charAt(0) during the scan, so these lookups
     * never meet an empty name.
     */
    private Character[] computeSectionLetters() {
        final Character letters[] = new Character[sectionPositions.length];

        for (int index = 0; index < sectionPositions.length; ++index) {
            letters[index] = names[sectionPositions[index]].charAt(0);
        }

        return letters;
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onTextChanged(String actionString) {
        // The fragment is the listener set on ContactsStatusReceiver. The loader start is posted
        // to the UI thread through DataLoadedRunnable, which ignores any action other than the
        // data-loaded one.
        getActivity().runOnUiThread(new DataLoadedRunnable(this, actionString));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if startContactsSync ran, so this check skips unregistering
        // when nothing was registered.
        if (dataLoadedReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataLoadedReceiver);
        }
    }
}
