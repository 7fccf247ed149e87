/*
 * Stand-in for the rewarded-video and offer-wall ad server that com.app.pokktsdk talks to. It is
 * not that service: a plain server that lets the SDK's code run, answering the SDK's calls from
 * its own state in memory. Listens on 127.0.0.1 only. The SDK reaches it when the system property
 * adserver.url holds its base URL (see PokktUtils.serverUrl).
 */
package com.app.adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * What it serves, by path (the hosts written in the SDK do not matter, only the paths):
 * <ul>
 * <li>POST /index.php/api/userInfo/register: issues an access key to an app id and device id; the
 * same device registering again for the app gets the key it holds.</li>
 * <li>GET /index.php/api/getVideoList/user/key/K/...: its one video campaign for an access key it
 * issued, with a new track id; {"active":"1"} when the offer id sent is the campaign's and its
 * last track id has no status report yet (the cached video stays); status "0" once the key has
 * completed the campaign limit times.</li>
 * <li>GET /media/video.mp4 and /media/banner.png: small placeholder files written at start.</li>
 * <li>PUT /index.php/api/videoStatus/campaign: a status report (kept when its key and track id
 * are ones it issued) or, with event_type, a video event.</li>
 * <li>GET /mobile/userInfo?...: the offer-wall page for the device, offer links in the forms the
 * SDK intercepts; with res_type=json the offers as {"campaigns":[{"package_name":...}]}.</li>
 * <li>GET /mobile/proceed/...: the page behind a web offer; visiting it completes the offer.</li>
 * <li>POST /mobile/checkTransaction: form field "fields" = Base64 of the SDK's JSON; answers Base64
 * of {"status","message"}: "1" the first time a transaction is done (install or open told with
 * the device's status "1", or a web offer visited), "0" while pending, "-1" unknown or already
 * credited.</li>
 * </ul>
 */
public final class AdServer {

	/** An offer of the wall: an app to install or open, or a web page. */
	static final class Offer {
		final int number;
		final String title;
		final String packageName;
		final int points;
		final String action; // appinstall, appopen, webredirect, selfredirect

		Offer(int number, String title, String packageName, int points, String action) {
			this.number = number;
			this.title = title;
			this.packageName = packageName;
			this.points = points;
			this.action = action;
		}
	}

	/** A transaction: one offer shown to one device under a track id. */
	static final class Transaction {
		final String trackId;
		final String device;
		final Offer offer;
		boolean visited;
		boolean credited;

		Transaction(String trackId, String device, Offer offer) {
			this.trackId = trackId;
			this.device = device;
			this.offer = offer;
		}
	}

	static final String CAMPAIGN_OFFER_ID = "178";
	static final String CAMPAIGN_ID = "31";

	private final List<Offer> offers = new ArrayList<>();
	private final Map<String, String> deviceKeys = new HashMap<>(); // app id and device id -> access key
	private final Map<String, List<String>> trackIds = new HashMap<>(); // access key -> video track ids
	private final List<String> reportedTrackIds = new ArrayList<>();
	private final Map<String, Integer> completed = new HashMap<>(); // access key -> completed views
	private final Map<String, Transaction> transactions = new LinkedHashMap<>();
	private final List<Map<String, String>> reports = new ArrayList<>();
	private final List<Map<String, String>> events = new ArrayList<>();
	private final File mediaDir;
	private int campaignLimit = 3;
	private int nextTrackId = 300700;
	private HttpServer server;
	private int port;

	private AdServer() throws IOException {
		offers.add(new Offer(1, "Install Cricket Quiz", "com.example.cricketquiz", 50, "appinstall"));
		offers.add(new Offer(2, "Open Recipe Box", "com.example.recipebox", 20, "appopen"));
		offers.add(new Offer(3, "Join the newsletter", "com.example.newsletter", 10, "webredirect"));
		offers.add(new Offer(4, "Answer a short survey", "com.example.survey", 5, "selfredirect"));
		mediaDir = Files.createTempDirectory("adserver").toFile();
		mediaDir.deleteOnExit();
		writePlaceholders();
	}

	/** Starts a stand-in on 127.0.0.1 at the given port (0 = a free one). */
	public static AdServer start(int port) throws IOException {
		AdServer adServer = new AdServer();
		adServer.listen(port);
		return adServer;
	}

	public static void main(String[] args) throws IOException {
		AdServer adServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("ad server stand-in on " + adServer.baseUrl()
				+ " (run the app with -Dadserver.url=" + adServer.baseUrl() + ")");
	}

	/** Listens (again, after stop, keeping its state) on 127.0.0.1 at the given port. */
	public synchronized void listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
		this.port = server.getAddress().getPort();
	}

	public void stop() {
		HttpServer running;
		synchronized (this) {
			running = server;
			server = null;
		}
		// not under the lock: a request being answered needs it to finish
		if (running != null) {
			running.stop(0);
		}
	}

	public int port() {
		return port;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	/** How many completed views of its campaign an access key gets before no video is offered. */
	public synchronized void setCampaignLimit(int views) {
		campaignLimit = views;
	}

	/** The status reports it kept, as name/value pairs. */
	public synchronized List<Map<String, String>> statusReports() {
		return new ArrayList<>(reports);
	}

	/** The video events it received, as name/value pairs. */
	public synchronized List<Map<String, String>> events() {
		return new ArrayList<>(events);
	}

	private void writePlaceholders() throws IOException {
		// an mp4 file type box: enough to stand for a video, the host tells the player its length
		byte[] video = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
				'i', 's', 'o', 'm', 'm', 'p', '4', '2' };
		Files.write(new File(mediaDir, "video.mp4").toPath(), video);
		BufferedImage banner = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 2; y++) {
				banner.setRGB(x, y, 0x2E7D32);
			}
		}
		ImageIO.write(banner, "png", new File(mediaDir, "banner.png"));
		for (File f : mediaDir.listFiles()) {
			f.deleteOnExit();
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			String body = read(exchange.getRequestBody());
			if (path.equals("/index.php/api/userInfo/register")) {
				send(exchange, 200, "application/json", register(form(body)));
			} else if (path.startsWith("/index.php/api/getVideoList/user/")) {
				send(exchange, 200, "application/json", videoList(path));
			} else if (path.startsWith("/media/")) {
				File file = new File(mediaDir, path.substring("/media/".length()));
				if (file.isFile() && file.getParentFile().equals(mediaDir)) {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "video/mp4",
							Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, "text/plain", "not found");
				}
			} else if (path.equals("/index.php/api/videoStatus/campaign")) {
				send(exchange, 200, "application/json", videoStatus(form(body)));
			} else if (path.equals("/mobile/userInfo")) {
				Map<String, String> q = form(query);
				if ("json".equals(q.get("res_type"))) {
					send(exchange, 200, "application/json", offerList(q));
				} else {
					send(exchange, 200, "text/html", offerPage(q));
				}
			} else if (path.startsWith("/mobile/proceed/") || path.startsWith("/mobile/appinstall/")) {
				send(exchange, 200, "text/html", proceed(path));
			} else if (path.equals("/mobile/checkTransaction")) {
				send(exchange, 200, "text/plain", checkTransaction(form(body)));
			} else if (path.equals("/landing")) {
				send(exchange, 200, "text/html", "<html><body><h1>Advertiser page</h1></body></html>");
			} else {
				send(exchange, 404, "text/plain", "not found");
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private synchronized String register(Map<String, String> p) {
		JsonObject answer = new JsonObject();
		String appId = p.getOrDefault("appid", "");
		String deviceId = p.getOrDefault("device_id", "");
		if (appId.isEmpty() || deviceId.isEmpty() || p.getOrDefault("app_bundle_name", "").isEmpty()) {
			answer.addProperty("status", "0");
			answer.addProperty("message", "appid, device_id and app_bundle_name are required");
			answer.addProperty("others", "");
			return answer.toString();
		}
		String key = deviceKeys.computeIfAbsent(appId + "/" + deviceId, k -> UUID.randomUUID().toString().replace("-", ""));
		JsonObject others = new JsonObject();
		others.addProperty("accesskey", key);
		answer.addProperty("status", "1");
		answer.addProperty("message", "registered");
		answer.add("others", others);
		return answer.toString();
	}

	private synchronized String videoList(String path) {
		// /index.php/api/getVideoList/user/key/K/appId/A/.../offerid/O/sheight/H/swidth/W
		String[] parts = path.substring("/index.php/api/getVideoList/user/".length()).split("/");
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i + 1 < parts.length; i += 2) {
			p.put(parts[i], parts[i + 1]);
		}
		JsonObject answer = new JsonObject();
		String key = p.getOrDefault("key", "");
		answer.add("others", new JsonArray());
		if (!deviceKeys.containsValue(key)) {
			answer.addProperty("status", "0");
			answer.addProperty("message", "Unknown access key");
			return answer.toString();
		}
		if (completed.getOrDefault(key, 0) >= campaignLimit) {
			answer.addProperty("status", "0");
			answer.addProperty("message", "No video available right now");
			return answer.toString();
		}
		JsonObject campaign = new JsonObject();
		List<String> issued = trackIds.get(key);
		boolean unreported = issued != null && !reportedTrackIds.contains(issued.get(issued.size() - 1));
		if (CAMPAIGN_OFFER_ID.equals(p.get("offerid")) && unreported) {
			campaign.addProperty("active", "1");
		} else {
			String trackId = String.valueOf(nextTrackId++);
			trackIds.computeIfAbsent(key, k -> new ArrayList<>()).add(trackId);
			campaign.addProperty("offer_id", CAMPAIGN_OFFER_ID);
			campaign.addProperty("campaign_id", CAMPAIGN_ID);
			campaign.addProperty("campaign_description", "Watch the trailer to the end");
			campaign.addProperty("offer_title", "Cricket Quiz trailer");
			campaign.addProperty("campaign_form_url", baseUrl() + "/media/video.mp4");
			campaign.addProperty("maxlead", "1000");
			campaign.addProperty("video_time", "5");
			campaign.addProperty("camp_success_limit", String.valueOf(campaignLimit));
			campaign.addProperty("video_type", "1");
			campaign.addProperty("adid", "ad" + CAMPAIGN_ID);
			campaign.addProperty("skip", "2");
			campaign.addProperty("track_id", trackId);
			campaign.addProperty("video_banner_src", baseUrl() + "/media/banner.png");
			campaign.addProperty("video_banner_click_thru", baseUrl() + "/landing");
			campaign.addProperty("vc", "1.5");
			campaign.addProperty("video_click_thru", baseUrl() + "/landing");
		}
		answer.getAsJsonArray("others").add(campaign);
		answer.addProperty("status", "1");
		answer.addProperty("message", "ok");
		return answer.toString();
	}

	private synchronized String videoStatus(Map<String, String> p) {
		JsonObject answer = new JsonObject();
		if (p.containsKey("event_type")) {
			events.add(p);
			answer.addProperty("status", "1");
			answer.addProperty("message", "event recorded");
			return answer.toString();
		}
		String key = p.getOrDefault("key", "");
		List<String> issued = trackIds.get(key);
		if (issued == null || !issued.contains(p.get("track_id"))) {
			answer.addProperty("status", "0");
			answer.addProperty("message", "Unknown access key or track id");
			return answer.toString();
		}
		reports.add(p);
		reportedTrackIds.add(p.get("track_id"));
		if ("1".equals(p.get("status"))) {
			completed.merge(key, 1, Integer::sum);
		}
		answer.addProperty("status", "success");
		answer.addProperty("message", "status recorded");
		return answer.toString();
	}

	/** The device an offer-wall request comes from. */
	private static String device(Map<String, String> q) {
		String device = q.getOrDefault("device_id", "");
		return device.isEmpty() ? q.getOrDefault("androidID", "") : device;
	}

	/** The open transaction of this device for each offer it has not been credited for. */
	private List<Transaction> openTransactions(String device) {
		List<Transaction> open = new ArrayList<>();
		for (Offer offer : offers) {
			Transaction found = null;
			boolean done = false;
			for (Transaction t : transactions.values()) {
				if (t.device.equals(device) && t.offer == offer) {
					done |= t.credited;
					found = t.credited ? found : t;
				}
			}
			if (done) {
				continue;
			}
			if (found == null) {
				found = new Transaction(String.valueOf(nextTrackId++), device, offer);
				transactions.put(found.trackId, found);
			}
			open.add(found);
		}
		return open;
	}

	private String link(Transaction t) {
		Offer o = t.offer;
		if (o.action.startsWith("app")) {
			return baseUrl() + "/mobile/appinstall/" + o.number + "/" + o.points + "/" + t.trackId + "/"
					+ o.packageName + "/" + o.action;
		}
		String link = baseUrl() + "/mobile/proceed/" + o.number + "/" + o.points + "/" + t.trackId + "/" + o.action;
		return o.action.equals("webredirect") ? link + "?package=" + o.packageName : link;
	}

	private synchronized String offerPage(Map<String, String> q) {
		String device = device(q);
		StringBuilder page = new StringBuilder("<html><head><title>Offers</title></head><body><h1>Earn coins</h1>");
		if (device.isEmpty() || q.getOrDefault("appid", "").isEmpty()) {
			return page.append("<p>Unknown device.</p></body></html>").toString();
		}
		List<Transaction> open = openTransactions(device);
		if (open.isEmpty()) {
			page.append("<p>No offers right now.</p>");
		}
		page.append("<ul>");
		for (Transaction t : open) {
			page.append("<li><a href=\"").append(link(t)).append("\">").append(t.offer.title)
					.append("</a> ").append(t.offer.points).append(" coins</li>");
		}
		return page.append("</ul></body></html>").toString();
	}

	private synchronized String offerList(Map<String, String> q) {
		String device = device(q);
		JsonArray campaigns = new JsonArray();
		if (!device.isEmpty()) {
			for (Transaction t : openTransactions(device)) {
				JsonObject c = new JsonObject();
				c.addProperty("package_name", t.offer.packageName);
				c.addProperty("title", t.offer.title);
				c.addProperty("points", t.offer.points);
				campaigns.add(c);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("campaigns", campaigns);
		return answer.toString();
	}

	/** A visit to an offer link: a web offer is done once its page is visited. */
	private synchronized String proceed(String path) {
		String[] s = path.split("/");
		Transaction t = s.length > 3 ? transactions.get(s[s.length - (path.startsWith("/mobile/appinstall/") ? 3 : 2)]) : null;
		if (t == null) {
			return "<html><body><p>This offer is not available.</p></body></html>";
		}
		t.visited = true;
		return "<html><body><h1>" + t.offer.title + "</h1><p>Thanks! Your " + t.offer.points
				+ " coins are on their way.</p></body></html>";
	}

	private synchronized String checkTransaction(Map<String, String> p) {
		JsonObject answer = new JsonObject();
		JsonObject fields;
		try {
			String json = new String(Base64.getMimeDecoder().decode(p.getOrDefault("fields", "")), StandardCharsets.UTF_8);
			fields = JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			answer.addProperty("status", "-1");
			answer.addProperty("message", "Malformed request");
			return encode(answer);
		}
		Transaction t = fields.has("t_id") ? transactions.get(fields.get("t_id").getAsString()) : null;
		if (t == null) {
			answer.addProperty("status", "-1");
			answer.addProperty("message", "Unknown transaction");
		} else if (t.credited) {
			answer.addProperty("status", "-1");
			answer.addProperty("message", "Already credited");
		} else if (isDone(t, fields)) {
			t.credited = true;
			answer.addProperty("status", "1");
			answer.addProperty("message", t.offer.points + " coins credited");
		} else {
			answer.addProperty("status", "0");
			answer.addProperty("message", "Offer not completed yet");
		}
		return encode(answer);
	}

	/** Install and open offers are done once told so with the device's status "1"; web ones once visited. */
	private static boolean isDone(Transaction t, JsonObject fields) {
		String status = fields.has("status") ? fields.get("status").getAsString() : "";
		if (t.offer.action.equals("appinstall")) {
			return fields.has("is_installed") && "1".equals(status);
		}
		if (t.offer.action.equals("appopen")) {
			return fields.has("is_opened") && "1".equals(status);
		}
		return t.visited;
	}

	private static String encode(JsonObject answer) {
		return Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Name/value pairs of a form body or query; values the SDK sends unencoded are kept as sent. */
	private static Map<String, String> form(String text) {
		Map<String, String> pairs = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return pairs;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (IllegalArgumentException | IOException e) {
				// kept as sent
			}
			pairs.put(name, value);
		}
		return pairs;
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
		send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
