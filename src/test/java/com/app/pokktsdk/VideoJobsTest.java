/*
 * Runs the SDK end to end against the local ad server: startup fetching and caching a video,
 * playing it in the SDK's video activity, and the status and event reports that follow. Each test
 * starts the SDK with the base class's recording listeners, pumps the main looper through waitFor
 * until background work lands, then drives the activity or its media player. Assertions read both
 * sides: the amounts, messages and gratified entries the listeners collected, and the reports the
 * server received. Tests rely on the base setup clearing the SDK's statics, so no manager or
 * listener carries over between tests.
 */
package com.app.pokktsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.app.storage.AppSettings;
import com.app.storage.DeviceInfo;
import com.app.storage.HashUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3: start, play a rewarded video, video events; with no video and a failed status report. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends SdkTestBase {

	/**
	 * Reports with no status parameter never match, since status.equals(null) is false.
	 */
	private List<Map<String, String>> reportsWithStatus(String status) {
		return server.statusReports().stream().filter(r -> status.equals(r.get("status"))).toList();
	}

	@Test
	public void startRegistersFetchesAndCachesTheVideo() {
		PokktManager manager = startSdk();
		// The id is already set when startSdk returns, before any background work is awaited.
		assertEquals("fk-android", PokktManager.secrety_application_id);

		waitFor("the video's value", () -> !amounts.isEmpty());
		assertTrue(manager.isSdkActive());
		// The progress listener and getProgress must agree on the same 1.5 value.
		assertEquals(1.5f, amounts.get(0), 0f);
		assertEquals(1.5f, manager.getProgress(), 0f);
		assertFalse(AppSettings.getInstance(host).getAccessKey().isEmpty());
		String dir = PokktUtils.getVideoRecordName(host, PokktManager.secrety_application_id);
		// Exactly one file in the video directory: one cached video, no duplicates.
		assertEquals(1, PokktUtils.listFiles(host, dir).size());
		// Waiting for the end card before counting amounts lets a second report from the image
		// download arrive and be caught.
		waitFor("the end card cached", () -> PokktUtils.listFiles(host,
				PokktUtils.getImageInfoName(host, PokktManager.secrety_application_id)) != null);
		// the banner's download does not report the video a second time
		assertEquals(1, amounts.size());
	}

	@Test
	public void requestTokenHashesEveryByteOfItsText() throws Exception {
		// a security key with letters outside ASCII: more UTF-8 bytes than characters
		String text = "9774d56d682e549c" + "1700000000" + "fk-schlüssel";
		// The digests agree only if both hash the same UTF-8 bytes of the non-ASCII suffix.
		assertEquals(HashUtil.md5(text), DeviceInfo.md5Hash(text));
	}

	@Test
	public void noVideoAvailableIsReportedAndTheNextCheckFetchesAgain() {
		// With a limit of 0 the server returns no campaign; the SDK forwards the server's message
		// to onMessage and stays inactive.
		server.setCampaignLimit(0);
		PokktManager manager = startSdk();
		waitFor("the server's message", () -> !messages.isEmpty());
		assertEquals("No video available right now", messages.get(0));
		assertFalse(manager.isSdkActive());

		// No new start call: the SDK's own next check must pick up the campaign once the limit is
		// raised.
		server.setCampaignLimit(3);
		waitFor("the video cached", manager::isSdkActive);
		assertEquals(1.5f, amounts.get(0), 0f);
	}

	@Test
	public void completedVideoCreditsOnceReportsAndShowsTheEndCard() throws Exception {
		PokktManager manager = startWithVideo();
		// A one-element array so the lambda can increment the count.
		int[] completions = { 0 };
		manager.setCompletionListener(() -> completions[0]++);
		List<Boolean> results = new ArrayList<>();
		PokktManager.videoResultListener = results::add;
		PlayVideoCampaignActivity video = play(manager);
		MediaPlayer player = prepare(video, 5000);

		player.start();
		// Five seconds of looper clock lets the 5000 ms video reach its end and fire the view's
		// completion listener.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertEquals(1, completions[0]);
		assertEquals("a video played to its end is a success", List.of(true), results);
		assertEquals(1, gratified.size());
		assertEquals("1", gratified.get(0).getKey());
		assertEquals("1.5", gratified.get(0).getValue());
		waitFor("the completion report", () -> reportsWithStatus("1").size() == 1);
		assertEquals("1", reportsWithStatus("1").get(0).get("incent"));
		// Empty means the report went out and nothing was kept for a retry.
		assertEquals("", AppSettings.getInstance(host).getPendingSuccessParam());
		assertTrue(video.findViewById(101) instanceof ImageView);

		// back on the end card closes it: no second credit, no second report
		video.onBackPressed();
		// Waiting for the next fetch also gives any duplicate credit or report time to arrive
		// before the counts below.
		waitFor("the next video", manager::isSdkActive);
		assertTrue(video.isFinishing());
		assertEquals(1, gratified.size());
		assertEquals(1, server.statusReports().size());
	}

	@Test
	public void skipIsOfferedAfterTheCampaignsSecondsAndReportsWithoutCredit() throws Exception {
		PokktManager manager = startWithVideo();
		PlayVideoCampaignActivity video = play(manager);
		VideoView view = (VideoView) video.findViewById(91);
		prepare(video, 5000);

		// Seeking moves the player's position; the activity's polling copies it into watchTimeMs.
		view.seekTo(1000);
		waitFor("the countdown", () -> video.watchTimeMs == 1000);
		// At 1000 ms the skip button is still hidden; at 2500 ms it shows, so the campaign's skip
		// threshold lies between.
		assertEquals(View.GONE, video.actionButton.getVisibility());
		view.seekTo(2500);
		waitFor("the skip button", () -> video.actionButton.getVisibility() == View.VISIBLE);

		video.actionButton.performClick();
		waitFor("the skip report", () -> reportsWithStatus("2").size() == 1);
		// A position of 2500 ms is reported as watch_time 2.
		assertEquals("2", reportsWithStatus("2").get(0).get("watch_time"));
		assertTrue(gratified.isEmpty());
		assertTrue(video.isFinishing());
	}

	@Test
	public void backDuringTheVideoReportsWithoutCredit() throws Exception {
		PokktManager manager = startWithVideo();
		PlayVideoCampaignActivity video = play(manager);
		prepare(video, 5000);

		// Back before the video starts: a status 0 report and no credit.
		video.onBackPressed();
		waitFor("the back report", () -> reportsWithStatus("0").size() == 1);
		assertTrue(gratified.isEmpty());
		assertTrue(video.isFinishing());
	}

	@Test
	public void failedStatusReportIsKeptAndSentAgain() throws Exception {
		PokktManager manager = startWithVideo();
		PlayVideoCampaignActivity video = play(manager);
		MediaPlayer player = prepare(video, 5000);
		// Kept so the server can return on the address the SDK already holds in adserver.url.
		int port = server.port();

		// Stopping before completion makes the completion report fail to send.
		server.stop();
		player.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AppSettings settings = AppSettings.getInstance(host);
		waitFor("the report kept", () -> settings.getPendingSuccessParam().contains("status=1"));
		// The credit is still given locally though the report failed.
		assertEquals(1, gratified.size());
		assertTrue(server.statusReports().isEmpty());

		server.listen(port);
		// The resend rides on the next check, so both conditions are awaited together.
		waitFor("the report sent again with the next check", () -> manager.isSdkActive() && reportsWithStatus("1").size() == 1);
		waitFor("the report cleared", () -> settings.getPendingSuccessParam().isEmpty());
	}

	@Test
	public void videoEventsAreReported() throws Exception {
		PokktManager manager = startWithVideo();
		PlayVideoCampaignActivity video = play(manager);
		MediaPlayer player = prepare(video, 5000);
		player.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// After completion the end card's banner opens the landing page in a browser intent.
		ImageView banner = (ImageView) video.findViewById(101);
		banner.performClick();
		Intent bannerClick = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, bannerClick.getAction());
		assertEquals(server.baseUrl() + "/landing", bannerClick.getDataString());

		waitFor("the next video", manager::isSdkActive);
		PlayVideoCampaignActivity next = play(manager);
		prepare(next, 5000);
		long now = SystemClock.uptimeMillis();
		// A touch-down on the playing video also opens the landing page.
		next.findViewById(91).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(server.baseUrl() + "/landing", shadowOf(next).getNextStartedActivity().getDataString());
		played.get(1).pause(); // the browser comes to the front

		waitFor("four events", () -> server.events().size() == 4);
		// Only the order of event_type values is asserted, so a change in when any event is sent
		// fails here.
		assertEquals(List.of("6", "8", "6", "9"), server.events().stream().map(e -> e.get("event_type")).toList());
	}
}
