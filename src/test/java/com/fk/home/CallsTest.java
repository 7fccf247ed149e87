/*
 * Drives the signed-in home screen through its calling paths under Robolectric, using the host,
 * dialog, toast and polling helpers of HomeBase. Calls are started from a home tile, the dial pad,
 * the all-contacts and call-history screens and the search screen, and each is confirmed by the
 * caption of its "Calling" frame. The billing test also follows the outgoing-calls table, the
 * stored balance and the balance badge across two calls and a no-credit dialog. Static helpers
 * find fragments, views and list rows by walking the fragment and view trees. unloadContacts and
 * awaitContactsLoaded reset the contacts sync to its starting state and wait for it to finish.
 */
package com.fk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.activities.FkBuyCreditsActivity;
import com.fk.activities.FkHomeActivity;
import com.fk.activities.FkPiggyBankActivity;
import com.fk.db.data.provider.FkContent.FkOutgoingCalls.Columns;
import com.fk.host.SignedInUser;
import com.fk.util.Prefs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.fk.activities.FkAllContactsActivity;
import com.fk.activities.FkCallLogsActivity;
import com.fk.activities.FkSearchableActivity;
import com.fk.contacts.model.ContactEntry;
import com.fk.contacts.ui.AllCallLogsFragment;
import com.fk.contacts.ui.AllContactsFragment;
import com.fk.contacts.ui.ContactsListFragment;
import com.fk.contacts.ui.OutgoingCallLogsFragment;
import com.fk.db.data.provider.FkContent.FkContacts;
import com.fk.dialpad.FkDialPadFragment;
import com.fk.services.FkContactsService;
import com.fk.services.state.ContactServiceQueueStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Placing calls: the request, the call frame, the server's call-back, the bill and the balance. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest extends HomeBase {

	@Test
	public void callIsPlacedCalledBackAndBilled() throws Exception {
		// host(null) sets up the host that SignedInUser and the helpers use, so it comes before
		// sign-in.
		host(null);
		// a US user: 0.25 $ of free credits shows as 25 cents
		FkHomeActivity home = (FkHomeActivity) SignedInUser.signIn(host, "1", "2025550177", "US");
		closeOnBoarding();
		// Below a dollar the badge shows cents: 0.25 $ is written as 25.0.
		assertEquals("25.0", text(home, R.id.get_more_balance));
		assertEquals(R.drawable.get_more_cents, iconOf(home));

		// a tap on Asha's tile (India: 0.012 + 0.003 $/min, +25 %): 0.25 $ pays 800 s
		ListView list = (ListView) home.findViewById(R.id.contact_tile_list);
		// The frame shows asynchronously after the tap, so the test polls for it for up to 5
		// seconds.
		firstTile(list).performClick();
		runUntil(() -> shownDialog() != null, 5000);
		Dialog frame = shownDialog();
		assertEquals("Calling Asha", ((TextView) frame.findViewById(R.id.dialog_content_1)).getText().toString());
		// 0.012 + 0.003 = 0.015 $/min, and 25 % more is 0.01875 $/min; 0.25 / 0.01875 = 13.33 min
		// = 800 s, shown as hours, minutes and seconds: 0 : 13 : 20.
		assertTrue(((TextView) frame.findViewById(R.id.dialog_content_2)).getText().toString().endsWith("0 : 13 : 20 left"));
		// Placing the call writes one outgoing-calls row, linked to request queue row 1 and
		// holding the contact's number split into a national number and country code 91.
		try (Cursor c = outgoingCalls()) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("131", column(c, Columns.STATE));
			assertEquals("1", column(c, Columns.REQUEST_QUEUE_ROW_ID));
			assertEquals("9812345678", column(c, Columns.NUMBER));
			assertEquals("91", column(c, Columns.COUNTRY_CODE));
		}

		// the call-back rings, is answered and ends after 2 minutes: billed 2 pulses of 0.01875 $;
		// meanwhile the user got 1 $ on the server (e.g. from an offer wall's server)
		callBack(1, 120, () -> SignedInUser.addCreditsOnServer(host, 1.0));
		// Waits until the first call is recorded and the server's dollar has arrived; either one
		// alone is not enough for the checks below.
		runUntil(() -> Prefs.hasMadeFirstCall(host.app) && balance() > 1, 5000);
		// The end of the call closes the calling frame.
		assertFalse(frame.isShowing());
		try (Cursor c = outgoingCalls()) {
			c.moveToFirst();
			assertEquals("120", column(c, Columns.DURATION));
			// Two one-minute pulses of 0.01875 $ make 0.0375 $, and the deduction is no longer
			// pending.
			assertEquals(0.0375, Double.parseDouble(column(c, Columns.SPENT_CREDIT_IN_DOLLARS)), 1e-9);
			assertEquals("0", column(c, Columns.IS_DEDUCTION_PENDING));
		}
		// the bill keeps the lower local balance; the refresh after the call (op 10) brings the server's
		assertEquals(1.2125, balance(), 1e-9);
		// At 1.2125 $ the badge switches from cents to dollars with two decimals: 1.21.
		assertEquals("1.21", text(home, R.id.get_more_balance));
		assertEquals(R.drawable.get_more_global, iconOf(home));

		// a long second call (1.2125 $ pays 3880 s) spends the whole balance
		firstTile(list).performClick();
		runUntil(() -> shownDialog() != null, 5000);
		// 1.2125 / 0.01875 = 64.67 min = 3880 s, shown as 1 : 4 : 40.
		assertTrue(((TextView) shownDialog().findViewById(R.id.dialog_content_2)).getText().toString().endsWith("1 : 4 : 40 left"));
		// A call-back lasting the whole affordable time leaves a balance of 0.
		callBack(2, 3880, null);
		runUntil(() -> balance() == 0, 5000);
		assertEquals("0.0", text(home, R.id.get_more_balance));
		assertEquals(R.drawable.get_more_cents, iconOf(home));

		// no credit: the dialog offers to earn (piggy bank) or buy credits
		firstTile(list).performClick();
		// With no credit no call is placed, so a fixed second of running is enough for the dialog
		// to show.
		host.run(1000);
		Dialog noCredit = shownDialog();
		assertEquals(home.getString(R.string.no_credit_dialog_title),
				((TextView) noCredit.findViewById(R.id.dialog_content_2)).getText().toString());
		// The negative button leads to the piggy bank to earn credits, and the positive one to
		// buying them.
		noCredit.findViewById(R.id.btn_negative).performClick();
		assertEquals(FkPiggyBankActivity.class.getName(), nextStarted().getComponent().getClassName());
		firstTile(list).performClick();
		shownDialog().findViewById(R.id.btn_positive).performClick();
		assertEquals(FkBuyCreditsActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Choosing either option closes the dialog.
		assertNull(shownDialog());
		try (Cursor c = outgoingCalls()) {
			// The two refused attempts add no rows: only the two calls actually made are recorded.
			assertEquals(2, c.getCount());
		}

		// credits got on the server reach the balance when home returns (op 10)
		SignedInUser.addCreditsOnServer(host, 0.5);
		// Opening call history and finishing it is what brings home back to the front.
		home.findViewById(R.id.call_history_button).performClick();
		host.run(2000).finish();
		runUntil(() -> balance() > 0, 5000);
		assertEquals(home, host.top());
		// 0.5 $ is below a dollar, so it shows as 50.0 cents.
		assertEquals("50.0", text(home, R.id.get_more_balance));
	}

	/** The names a list shows, row by row (contact_list_item rows). */
	static List<String> names(ListAdapter adapter, ViewGroup parent) {
		// Each row is inflated fresh with a null convertView, so reading it does not depend on
		// which rows the list has laid out.
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, parent).findViewById(R.id.contact_name)).getText().toString());
		}
		return names;
	}

	/**
	 * Returns the caption of the calling frame, or null when none shows, and dismisses the frame
	 * so that it is not read again for the next call.
	 */
	static String callingWho() {
		Dialog frame = shownDialog();
		String who = frame == null ? null : ((TextView) frame.findViewById(R.id.dialog_content_1)).getText().toString();
		if (frame != null) frame.dismiss();
		return who;
	}

	@Test
	public void dialPadSearchesAndDials() throws Exception {
		host(null);
		FkHomeActivity home = (FkHomeActivity) SignedInUser.signIn(host);
		closeOnBoarding();
		// The dial pad is a fragment held under the tag "dialpad", and it starts hidden.
		FkDialPadFragment dialPad = (FkDialPadFragment) home.getSupportFragmentManager().findFragmentByTag("dialpad");
		assertTrue(dialPad.isHidden());
		home.findViewById(R.id.dialpad_button).performClick();
		host.run(500);
		assertTrue(dialPad.isVisible());
		View dialButton = home.findViewById(R.id.dial_button);
		assertEquals(View.VISIBLE, dialButton.getVisibility());
		// Opening the pad swaps the dial-pad button for the dial button.
		assertEquals(View.GONE, home.findViewById(R.id.dialpad_button).getVisibility());

		// an empty dial does nothing
		dialButton.performClick();
		host.run(500);
		assertNull(shownDialog());
		assertNull(toast());

		// digits typed on the keys search the contacts and enable dialling
		ViewGroup keys = (ViewGroup) dialPad.getView().findViewById(R.id.dialpad_keys);
		for (char digit : "98123".toCharArray()) {
			// Keys sit in rows of three: digits 1 to 9 map to indexes 0 to 8 and 0 maps to index
			// 10, giving row n / 3 and column n % 3; '9' gives n = 8, row 2, column 2, and '0'
			// gives row 3, column 1.
			int n = digit == '0' ? 10 : digit - '1';
			((ViewGroup) keys.getChildAt(n / 3)).getChildAt(n % 3).performClick();
		}
		assertEquals("98123", ((TextView) dialPad.getView().findViewById(R.id.dialpad_number)).getText().toString());
		assertTrue(dialButton.isEnabled());
		// The contact search runs behind the typing, so the host is run before the results are
		// read.
		host.run(500);
		ListView results = (ListView) dialPad.getView().findViewById(R.id.dialpad_results);
		assertEquals(Arrays.asList("Asha"), names(results.getAdapter(), results));

		// a number that is no phone number is refused; a listed contact is called on a tap
		dialButton.performClick();
		// The typed digits alone are not accepted as a phone number, so dialling shows the
		// invalid-number toast instead of placing a call.
		assertEquals(home.getString(R.string.invalid_number), toast());
		// A tap on the first result calls that contact instead.
		results.performItemClick(null, 0, 0);
		runUntil(() -> shownDialog() != null, 5000);
		assertEquals("Calling Asha", callingWho());

		// the typed number is called
		((TextView) dialPad.getView().findViewById(R.id.dialpad_number)).setText("+12025550123");
		dialButton.performClick();
		runUntil(() -> shownDialog() != null, 5000);
		assertEquals("Calling 2025550123", callingWho());

		// a number the server has no rate for: the server refuses the call request
		((TextView) dialPad.getView().findViewById(R.id.dialpad_number)).setText("+4930123456");
		dialButton.performClick();
		// The refusal comes back from the server, so the test polls for a toast that names the
		// country.
		runUntil(() -> toast() != null && toast().contains("DE"), 5000);
		assertEquals("Unable to place the call: No call rate for DE", toast());
		// A refused request shows no calling frame.
		assertNull(shownDialog());

		// Back hides the dial pad over the home list
		home.onBackPressed();
		host.run(500);
		assertTrue(dialPad.isHidden());
		assertEquals(View.VISIBLE, home.findViewById(R.id.dialpad_button).getVisibility());
	}

	@Test
	public void allContactsSyncWhenNotLoadedAndCallHistory() throws Exception {
		host(null);
		FkHomeActivity home = (FkHomeActivity) SignedInUser.signIn(host);
		closeOnBoarding();
		// the contacts are not loaded yet: the lists start the contacts sync and wait for it
		unloadContacts();

		// the heading's "All contacts" tile opens all contacts
		ListView tiles = (ListView) home.findViewById(R.id.contact_tile_list);
		((ViewGroup) tiles.getAdapter().getView(0, null, tiles)).getChildAt(1).performClick();
		// host.run returns the activity on top once the time has run; here that is the
		// all-contacts screen opened by the tile.
		Activity contacts = host.run(5000);
		assertEquals(FkAllContactsActivity.class, contacts.getClass());
		// The lists are read only once the sync they started reports the contacts as loaded.
		awaitContactsLoaded();
		StickyListHeadersListView international = contactList(contacts, AllContactsFragment.class);
		StickyListHeadersListView local = contactList(contacts, ContactsListFragment.class);
		// Only the first two international rows are checked; the local list holds a single
		// contact.
		assertEquals(Arrays.asList("Bob", "Chen"), names(international.getWrappedList().getAdapter(), international).subList(0, 2));
		assertEquals(Arrays.asList("Asha"), names(local.getWrappedList().getAdapter(), local));
		// the local tab, and a tap there calls the contact
		contacts.findViewById(R.id.local_frame).performClick();
		// The local tab is page 1 of the pager.
		assertEquals(1, ((ViewPager) contacts.findViewById(R.id.contacts_pager)).getCurrentItem());
		local.getWrappedList().performItemClick(null, 0, 0);
		runUntil(() -> shownDialog() != null, 5000);
		assertEquals("Calling Asha", callingWho());
		// Position 1 of the international list is its second contact.
		international.getWrappedList().performItemClick(null, 1, 1);
		runUntil(() -> shownDialog() != null, 5000);
		assertEquals("Calling Chen", callingWho());
		contacts.finish();
		// Finishing the contacts screen and running the host lets home come back before call
		// history is opened.
		host.run(1000);

		// call history: the app's calls, and all the device's calls
		home.findViewById(R.id.call_history_button).performClick();
		Activity logs = host.run(3000);
		assertEquals(FkCallLogsActivity.class, logs.getClass());
		ListView appCalls = (ListView) fragment(logs, OutgoingCallLogsFragment.class).getView().findViewById(R.id.call_logs_list);
		ListView deviceCalls = (ListView) fragment(logs, AllCallLogsFragment.class).getView().findViewById(R.id.call_logs_list);
		// The app's log holds exactly the two calls placed from the contacts screen above.
		assertEquals(2, appCalls.getAdapter().getCount());
		assertEquals("Asha", ((ContactEntry) appCalls.getAdapter().getItem(0)).name);
		assertEquals("Chen", ((ContactEntry) appCalls.getAdapter().getItem(1)).name);
		assertEquals(2, deviceCalls.getAdapter().getCount());
		appCalls.performItemClick(null, 1, 1);
		runUntil(() -> shownDialog() != null, 5000);
		assertEquals("Calling Chen", callingWho());
		// Switches to the device tab before its list is tapped.
		logs.findViewById(R.id.all_logs).performClick();
		deviceCalls.performItemClick(null, 0, 0);
		runUntil(() -> shownDialog() != null, 5000);
		assertEquals("Calling Asha", callingWho());
	}

	@Test
	public void allContactsFillWhenTheSyncIsAlreadyRunning() throws Exception {
		host(null);
		FkHomeActivity home = (FkHomeActivity) SignedInUser.signIn(host);
		closeOnBoarding();
		unloadContacts();
		// the contacts sync is still running when the lists are made, as after a turn of the screen
		ActivityManager.RunningServiceInfo sync = new ActivityManager.RunningServiceInfo();
		sync.service = new ComponentName(host.app, FkContactsService.class);
		// Robolectric's ActivityManager shadow now reports the contacts service as running, which
		// is how the lists see a sync already in progress instead of starting one.
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(sync));
		ListView tiles = (ListView) home.findViewById(R.id.contact_tile_list);
		((ViewGroup) tiles.getAdapter().getView(0, null, tiles)).getChildAt(1).performClick();
		Activity contacts = host.run(5000);
		// Since the lists did not start the sync, the test starts the service itself with
		// ACTION_SYNC and the extra set to 8, and the lists must fill when it finishes.
		host.app.startService(new Intent(Intent.ACTION_SYNC, null, host.app, FkContactsService.class).putExtra(FkContactsService.extraKey, 8));
		awaitContactsLoaded();
		StickyListHeadersListView international = contactList(contacts, AllContactsFragment.class);
		StickyListHeadersListView local = contactList(contacts, ContactsListFragment.class);
		assertEquals(Arrays.asList("Bob", "Chen"), names(international.getWrappedList().getAdapter(), international).subList(0, 2));
		assertEquals(Arrays.asList("Asha"), names(local.getWrappedList().getAdapter(), local));
	}

	/** Marks the contacts as not loaded and clears them, as before the first contacts sync. */
	void unloadContacts() {
		Gson gson = new Gson();
		// The stored queue status is parsed, its flag is cleared and the JSON is written back with
		// Gson, leaving its other fields as they were.
		ContactServiceQueueStatus status = gson.fromJson(Prefs.getQueueStatusJson(host.app), ContactServiceQueueStatus.class);
		status.contactsLoaded = false;
		Prefs.saveString(host.app, FkContactsService.extraKey, gson.toJson(status));
		// Deleting every contact row keeps the lists empty until a sync fills them again.
		host.app.getContentResolver().delete(FkContacts.CONTENT_URI, null, null);
	}

	void awaitContactsLoaded() throws Exception {
		// Polls the saved JSON for the flag set to true for up to 5 seconds, then runs one more
		// second so the lists can pick up the loaded rows.
		runUntil(() -> Prefs.getQueueStatusJson(host.app).contains("\"contactsLoaded\":true"), 5000);
		host.run(1000);
	}

	static StickyListHeadersListView contactList(Activity contacts, Class<? extends Fragment> type) {
		// Both contact fragments use the same list id, so the fragment type decides which list is
		// returned.
		return (StickyListHeadersListView) fragment(contacts, type).getView().findViewById(R.id.all_contacts_list);
	}

	static Fragment fragment(Activity activity, Class<? extends Fragment> type) {
		// Returns the first fragment of the given type that the activity's support manager holds;
		// if there is none, the test fails instead of getting null.
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f;
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static SearchView searchView(View view) {
		// Depth-first: the view itself, then each child in order, returning the first SearchView
		// found, or null when the subtree has none.
		if (view instanceof SearchView) return (SearchView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = searchView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void searchFindsContactsPerKeystroke() throws Exception {
		host(null);
		FkHomeActivity home = (FkHomeActivity) SignedInUser.signIn(host);
		closeOnBoarding();
		// The search action is passed to the options handler as a Robolectric menu item, which
		// opens the search screen.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		Activity search = host.run(3000);
		assertEquals(FkSearchableActivity.class, search.getClass());
		ListView results = (ListView) search.findViewById(R.id.search_result_list);
		// With no query, every contact is listed.
		assertTrue(names(results.getAdapter(), results).containsAll(Arrays.asList("Asha", "Bob", "Chen")));

		SearchView searchView = searchView(search.getWindow().getDecorView());
		// setQuery with submit false acts like typing: each query filters the list without being
		// submitted.
		searchView.setQuery("c", false);
		host.run(500);
		assertEquals(Arrays.asList("Chen"), names(results.getAdapter(), results));
		searchView.setQuery("ch", false);
		host.run(500);
		assertEquals(Arrays.asList("Chen"), names(results.getAdapter(), results));
		// A letter that matches nothing empties the list.
		searchView.setQuery("chx", false);
		host.run(500);
		assertEquals(0, results.getAdapter().getCount());
		// Digits match phone numbers rather than names.
		searchView.setQuery("98", false);
		host.run(500);
		assertEquals(Arrays.asList("Asha"), names(results.getAdapter(), results));

		results.performItemClick(null, 0, 0);
		runUntil(() -> shownDialog() != null, 5000);
		assertEquals("Calling Asha", callingWho());

		// closing the search returns home
		shadowOf(search).getOptionsMenu().findItem(R.id.search).collapseActionView();
		assertEquals(home, host.run(2000));
	}
}
