/*
 * Drives the offer wall against the test server, each test starting the SDK first. Most tests open
 * the wall through getCoins, tap offer links through the WebView's client and add packages through
 * the shadow package manager and the package-added broadcast. They then check the stored
 * transactions, delivered coins, toasts and analytics. openOfferWall sets wall and webView, which
 * tap needs. deliver runs one deliverPendingCoins pass to its end before the assertions read
 * transactions or coins.
 */
package com.app.pokktsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fk.services.FkBackgroundService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-7: the offer wall, installs of offered apps, delivering pending offer coins, availability. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallJobsTest extends SdkTestBase {

	/**
	 * Coins the listener reports: the bare code from onCode, or "code for trackId" from
	 * onCodeMessage, so the assertions can tell which offer paid.
	 */
	private final List<String> coins = new ArrayList<>();
	/**
	 * Set by openOfferWall and read by tap and the back-key step, so openOfferWall must run first.
	 */
	private PokktManager wall;
	private WebView webView;

	/** The piggy bank as EventListener: coins of pending offers. */
	private PokktManager startWithCoinsListener() {
		PokktManager manager = startSdk();
		// Registered before any delivery, so a pass has somewhere to report; messages go to the
		// base class's list, which the empty-pass check reads.
		manager.notifyCampaign(new EventListener() {
			@Override
			public void onMessage(String message) {
				messages.add(message);
			}

			@Override
			public void onCode(int code) {
				coins.add(String.valueOf(code));
			}

			@Override
			public void onCodeMessage(int code, String trackId) {
				coins.add(code + " for " + trackId);
			}
		});
		return manager;
	}

	/**
	 * A plain HTTP GET, used to read the wall's page and, in the coin test, to visit a web offer
	 * the way the browser would.
	 */
	private static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The wall as getCoins starts it; the offer links of the page its WebView loads, install offer first. */
	private List<String> openOfferWall(PokktManager manager) throws IOException {
		manager.getCoins(host, true);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PokktManager.class.getName(), intent.getComponent().getClassName());
		// Built from the very intent getCoins started, so the wall gets the same extras it would
		// in the app.
		wall = Robolectric.buildActivity(PokktManager.class, intent).setup().get();
		webView = (WebView) wall.findViewById(17);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/mobile/userInfo?uid=fk&appid=fk-android"));
		List<String> links = new ArrayList<>();
		// Collects every href in page order. The tests rely on that order: index 0 is the install
		// offer, 2 a web offer and 3 a link that loads in the wall.
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(get(url));
		while (m.find()) {
			links.add(m.group(1));
		}
		assertEquals(4, links.size());
		return links;
	}

	/** A tap on a link: true when the SDK took it over. */
	private boolean tap(String link) {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Calls the client's hook directly, as the WebView would on a click; false means the
		// WebView loads the link itself.
		return client.shouldOverrideUrlLoading(webView, link);
	}

	private static String trackId(String link) {
		String[] s = link.split("/");
		// For x/appinstall/T/p/q the id is T, third from the end; for x/T/y it is T, second from
		// the end.
		return link.contains("appinstall") ? s[s.length - 3] : s[s.length - 2];
	}

	private void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label is the name the toast gives after the install, Cricket Quiz below.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(host.getPackageManager()).installPackage(info);
	}

	private void packageAdded(String packageName) {
		// Idling the main looper lets the registered receivers run before the caller asserts.
		host.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One pass of deliverPendingCoins over the pending transactions, a check with the server each. */
	private void deliver(PokktManager manager) {
		manager.deliverPendingCoins(host);
		// Lets posted work run for 200 ms of looper time, then waits until the manager clears
		// cursor, so no assertion sees rows in the middle of a pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor("the pass over pending transactions", () -> manager.cursor == null);
	}

	@Test
	public void offerLinksRecordPendingTransactionsAndOpenTheStoreOrBrowser() throws IOException {
		List<String> links = openOfferWall(startSdk());

		assertTrue(tap(links.get(0)));
		// The install offer opens the store page of its package.
		assertEquals("market://details?id=com.example.cricketquiz", shadowOf(host).getNextStartedActivity().getDataString());
		assertTrue(tap(links.get(2)));
		Intent browser = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(links.get(2), browser.getDataString());
		assertFalse("a self redirect loads in the wall", tap(links.get(3)));

		List<String> rows = transactions();
		assertEquals(3, rows.size());
		// The row fields as read here: track id, coins, a number counting 0, 1, 2 in tap order,
		// then for an install the kind, the package and an installed flag still at 0.
		assertEquals(trackId(links.get(0)) + ",50,0,appinstall,com.example.cricketquiz,0", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).startsWith(trackId(links.get(2)) + ",10,1,"));
		assertTrue(rows.get(2), rows.get(2).startsWith(trackId(links.get(3)) + ",5,2,"));

		// back closes the wall: the app's class named in the manifest syncs the user's credits (op 10)
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(wall.isFinishing());
		// Op 10 is the extra of the service the credit sync started; -1 would mean the extra was
		// missing.
		assertEquals(10, shadowOf(host.getApplication()).getNextStartedService().getIntExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, -1));
	}

	@Test
	public void installOfAnOfferedAppMarksItsTransaction() throws IOException {
		List<String> links = openOfferWall(startSdk());
		tap(links.get(0));

		// Another package's install leaves the offer's flag at 0; only the offered package sets
		// it.
		packageAdded("com.example.other");
		assertTrue(transactions().get(0).endsWith(",0"));
		// Installed before the broadcast, so the package manager knows the label the toast names.
		install("com.example.cricketquiz", "Cricket Quiz");
		packageAdded("com.example.cricketquiz");
		assertTrue(transactions().get(0).endsWith("com.example.cricketquiz,1"));
		assertEquals("Launch Cricket Quiz and run for 30 seconds to receive your reward.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pendingOfferCoinsAreAwardedKeptOrRefusedAsTheServerAnswers() throws IOException {
		PokktManager manager = startWithCoinsListener();
		// With no transactions stored, the pass reports through onMessage and delivers no coins.
		manager.deliverPendingCoins(host);
		assertEquals("No pending coins available", messages.get(0));

		List<String> links = openOfferWall(manager);
		String install = links.get(0), web = links.get(2);
		tap(install);
		install("com.example.cricketquiz", "Cricket Quiz");
		packageAdded("com.example.cricketquiz");
		tap(web);

		// installed: awarded and deleted; web offer not visited yet: kept
		deliver(manager);
		// Only the install offer paid: 50 coins, matching the coin field of its row.
		assertEquals(List.of("50 for " + trackId(install)), coins);
		assertEquals(1, transactions().size());
		assertTrue(transactions().get(0).startsWith(trackId(web) + ","));

		// the same offer tapped again on the page still open: refused, deleted, no coins
		tap(install);
		// The second tap adds a new row for the same track id rather than reusing the deleted one.
		assertEquals(2, transactions().size());
		deliver(manager);
		assertEquals(1, coins.size());
		assertEquals(1, transactions().size());

		// the browser went through the web offer: awarded
		get(web);
		deliver(manager);
		assertEquals("10 for " + trackId(web), coins.get(1));
		assertTrue(transactions().isEmpty());
	}

	/** What the app's class named in the manifest recorded with the app's analytics. */
	private static List<String> availability() {
		// Both event texts contain "offers available", so one filter keeps each availability
		// result in order.
		return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).filter(msg -> msg.contains("offers available")).toList();
	}

	@Test
	public void availabilityCountsOffersWhoseAppIsNotInstalled() {
		PokktManager manager = startSdk();

		manager.checkCampaignAvailable(host);
		// The result is logged after the call returns, so the test polls for it.
		waitFor("the availability", () -> availability().size() == 1);
		assertEquals("event: Pokkt offers available", availability().get(0));

		// With the package of every offer installed, none is left to count, so the second check
		// reports no offers.
		for (String p : new String[] { "com.example.cricketquiz", "com.example.recipebox", "com.example.newsletter", "com.example.survey" }) {
			install(p, p);
		}
		manager.checkCampaignAvailable(host);
		waitFor("the availability", () -> availability().size() == 2);
		assertEquals("event: No pokkt offers available", availability().get(1));
	}
}
