package com.app.pokktsdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.widget.VideoView;

import com.app.adserver.AdServer;
import com.app.pokktsdk.model.KeyValueInfo;
import com.app.storage.AppSettings;
import com.app.storage.TransactionStore;
import com.app.storage.VideoPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The SDK against the ad-server stand-in on 127.0.0.1, started as the app's piggy bank starts it. */
abstract class SdkTestBase {

	AdServer server;
	Activity host;
	final List<Float> amounts = new ArrayList<>();
	final List<String> messages = new ArrayList<>();
	final List<KeyValueInfo> gratified = new ArrayList<>();
	final List<ActivityController<PlayVideoCampaignActivity>> played = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		// the SDK keeps its state in statics and singletons, as in one app process: start each test afresh
		for (Class<?> c : new Class<?>[] { AppSettings.class, VideoPrefs.class }) {
			clearStatic(c, "instance");
		}
		clearStatic(AppInstallBroadcastReceiver.class, "receiver");
		PokktManager.pokktManager = null;
		PokktManager.requestInfo = null;
		PokktManager.progressListener = null;
		PokktManager.completionListener = null;
		PokktManager.campaignListener = null;
		PokktManager.videoResultListener = null;
		PokktManager.messageListener = null;
		PokktManager.offerWallListener = null;
		server = AdServer.start(0);
		System.setProperty("adserver.url", server.baseUrl());
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// the device's id, which the SDK sends when the phone's device id is refused to it
		Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void stopServer() {
		// as when the video screen pauses: its position polling ends
		for (ActivityController<PlayVideoCampaignActivity> controller : played) {
			controller.get().cancelVideoTask();
		}
		System.clearProperty("adserver.url");
		server.stop();
	}

	private static void clearStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper (and its clock) until the condition holds; the SDK's calls run on background threads. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** FkApplication.getOrCreatePokktManager: the singleton, with the piggy bank's listeners. */
	PokktManager startSdk() {
		PokktManager manager = PokktManager.getInstance(host);
		manager.setProgressListener(new RewardListener() {
			@Override
			public void onAmount(float amount) {
				amounts.add(amount);
			}

			@Override
			public void onMessage(String message) {
				messages.add(message);
			}
		});
		manager.setCampaignListener(keyValue -> gratified.add(keyValue));
		return manager;
	}

	PokktManager startWithVideo() {
		PokktManager manager = startSdk();
		waitFor("the video cached", manager::isSdkActive);
		waitFor("the end card cached", () -> PokktUtils.listFiles(host,
				PokktUtils.getImageInfoName(host, PokktManager.secrety_application_id)) != null);
		return manager;
	}

	/** The piggy bank's "watch video": plays the cached video in the SDK's activity. */
	PlayVideoCampaignActivity play(PokktManager manager) {
		manager.setShowCampaigns(true);
		manager.playCampaign(true, "com.fk.activities.FkPiggyBankActivity");
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().endsWith("PlayVideoCampaignActivity"));
		ActivityController<PlayVideoCampaignActivity> controller = Robolectric.buildActivity(PlayVideoCampaignActivity.class, intent);
		played.add(controller);
		return controller.setup().get();
	}

	/** The media player of the video view, told the video's length; its callbacks go to the view's listeners. */
	static MediaPlayer prepare(PlayVideoCampaignActivity activity, int durationMs) throws Exception {
		assertTrue("cached video " + activity.videoUrl, new File(activity.videoUrl).isFile());
		VideoView view = (VideoView) activity.findViewById(91);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.videoUrl),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		shadowOf(view).setDuration(durationMs);
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(activity.videoUrl);
		player.setOnPreparedListener(shadowOf(view).getOnPreparedListener());
		player.setOnCompletionListener(shadowOf(view).getOnCompletionListener());
		player.prepareAsync();
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	/** The rows of tbl_transaction: t_id, coins, type, app_install_type, package_name, status. */
	List<String> transactions() {
		List<String> rows = new ArrayList<>();
		TransactionStore store = new TransactionStore(host).open();
		Cursor c = store.query("tbl_transaction", 0);
		while (c.moveToNext()) {
			rows.add(c.getString(1) + "," + c.getString(2) + "," + c.getString(3) + "," + c.getString(4) + ","
					+ c.getString(5) + "," + c.getString(6));
		}
		c.close();
		store.close();
		return rows;
	}
}
