package com.fk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.activities.FkBuyCreditsActivity;
import com.fk.activities.FkCallLogsActivity;
import com.fk.activities.FkCallRatesActivity;
import com.fk.activities.FkHelpActivity;
import com.fk.activities.FkHomeActivity;
import com.fk.activities.FkPiggyBankActivity;
import com.fk.activities.FkSearchableActivity;
import com.fk.activities.FkSettingsActivity;
import com.fk.contacts.adapter.ContactTileAdapter;
import com.fk.contacts.data.ContactCursors;
import com.fk.contacts.model.ContactEntry;
import com.fk.contacts.views.FkContactTileView;
import com.fk.host.SignedInUser;
import com.fk.server.FkServer;
import com.fk.util.Prefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen of a signed-in user on the host, with the replacement server and the device's
 * contacts and call log: tiles and last call and the calls they place, balance, onboarding,
 * update dialog, menus.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeBase {

	@Test
	public void homeShowsTilesLastCallBalanceAndMenus() throws Exception {
		host(null);
		Activity top = SignedInUser.signIn(host);
		assertEquals(FkHomeActivity.class, top.getClass());
		FkHomeActivity home = (FkHomeActivity) top;

		// the onboarding overlay: a tap closes it and marks it done
		Dialog onBoarding = shownDialog();
		assertNotNull(onBoarding);
		closeOnBoarding();
		assertFalse(onBoarding.isShowing());
		assertTrue(Prefs.isOnBoardingDone(home));

		// an Indian user's balance: 0.25 $ of free credits at 65 ₹/$
		assertEquals("16.25", text(home, R.id.get_more_balance));
		assertEquals(R.drawable.get_more_indian, iconOf(home));

		// the favourite tiles (heading row, then rows of two) and the last outgoing call
		ListView list = (ListView) home.findViewById(R.id.contact_tile_list);
		ListAdapter adapter = list.getAdapter();
		View lastCall = adapter.getView(adapter.getCount() - 1, null, list);
		assertEquals("Bob", ((TextView) lastCall.findViewById(android.R.id.text1)).getText().toString());
		FkContactTileView tile = firstTile(list);
		assertNotNull(tile);
		// the item of the first tile row holds the contacts its tiles show
		assertEquals(((TextView) tile.getChildAt(2)).getText().toString(), ((List<ContactEntry>) adapter.getItem(1)).get(0).name);

		// a tap on the heading row beside its tiles is no call
		list.performItemClick(adapter.getView(0, null, list), 0, 0);
		host.run(1000);
		assertNull(shownDialog());

		// a tile tap places a call to the tile's contact
		tile.performClick();
		host.run(2000);
		Dialog frame = shownDialog();
		assertTrue(((TextView) frame.findViewById(R.id.dialog_content_1)).getText().toString().startsWith("Calling "));
		frame.dismiss();
		// a tap on the last call calls that number
		list.performItemClick(lastCall, adapter.getCount() - 1, adapter.getCount() - 1);
		host.run(2000);
		assertEquals("Calling Bob", ((TextView) shownDialog().findViewById(R.id.dialog_content_1)).getText().toString());
		shownDialog().dismiss();

		// the popup menu: rates, buy, piggy bank, settings, help, share
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu_bg).getVisibility());
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.menu_list);
		Class<?>[] screens = { FkCallRatesActivity.class, FkBuyCreditsActivity.class, FkPiggyBankActivity.class,
				FkSettingsActivity.class, FkHelpActivity.class };
		for (int i = 0; i < screens.length; i++) {
			home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
			menu.performItemClick(null, i, i);
			assertFalse(popup.isShowing());
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		menu.performItemClick(null, 5, 5);
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.share_app), share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(View.GONE, home.findViewById(R.id.menu_bg).getVisibility());
		// the screen turns: the new home's menu is its own, not the one of the home it replaced
		for (ActivityController<? extends Activity> c : host.activities) {
			if (c.get() == home) c.recreate();
		}
		home = (FkHomeActivity) host.top();
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		assertSame(home, shadowOf(host.app).getLatestPopupWindow().getContentView().getContext());
		shadowOf(host.app).getLatestPopupWindow().dismiss();

		// the search and refuel items
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		assertEquals(FkSearchableActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_refuel));
		assertEquals(FkPiggyBankActivity.class.getName(), nextStarted().getComponent().getClassName());
		// the call history button
		home.findViewById(R.id.call_history_button).performClick();
		assertEquals(FkCallLogsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void tilesPastMaxTilesShowOneContactEach() throws Exception {
		host(null);
		FkHomeActivity home = (FkHomeActivity) SignedInUser.signIn(host);
		// two columns and one tile row: two contacts in tiles, each of the others a row below
		ContactTileAdapter tiles = new ContactTileAdapter(home, null, null, 2, 1);
		tiles.setContactCursor(ContactCursors.createLoader(home).loadInBackground());
		assertTrue(tiles.getCount() >= 4);
		ListView list = (ListView) home.findViewById(R.id.contact_tile_list);
		for (int position = 2; position < tiles.getCount(); position++) {
			ViewGroup row = (ViewGroup) tiles.getView(position, null, list);
			assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
			assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());
		}
	}

	@Test
	public void updateDialogWhenTheServerHasANewerVersion() throws Exception {
		File data = Files.createTempDirectory("fk-server").toFile();
		String settings = new String(Files.readAllBytes(new File(FkServer.class.getResource("server.json").toURI()).toPath()), StandardCharsets.UTF_8);
		Files.write(new File(data, "server.json").toPath(), settings.replace("\"latestAppVersionCode\": 1", "\"latestAppVersionCode\": 2")
				.replace("\"latestAppVersionName\": \"1.0\"", "\"latestAppVersionName\": \"2.0\"").getBytes(StandardCharsets.UTF_8));
		host(data);
		SignedInUser.signIn(host);
		closeOnBoarding();
		assertNull(shownDialog());

		// the balance refresh has cached the server's latest version; the app's next start shows
		// it, and no onboarding
		int dialogs = ShadowDialog.getShownDialogs().size();
		Activity home = host.launch();
		assertEquals(FkHomeActivity.class, home.getClass());
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		Dialog update = shownDialog();
		assertEquals("v2.0 available", ((TextView) update.findViewById(R.id.dialog_content_1)).getText().toString());
		update.findViewById(R.id.btn_single).performClick();
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
	}
}
