/*
 * Runs an HTTP server on the loopback address with one context under BASE_PATH, whose requests all
 * go to handle. handle reads the body, route picks the endpoint by path and checks the method, and
 * the result is written back as JSON. An ApiException becomes its own status with a message body,
 * and any other RuntimeException becomes a 500. Routing runs under the server's lock, as do
 * isVerificationQueued and callEnded, so only one thread at a time touches the account,
 * verification, call-request and registration-id maps. Prices and defaults come from the
 * Catalogue, which rereads its files on each call.
 */
package com.fk.server;

import com.fk.data.models.FkDefaults;
import com.fk.data.models.FkUser;
import com.fk.rest.common.model.User;
import com.fk.rest.common.model.UserCredits;
import com.fk.rest.common.model.UserProfile;
import com.fk.rest.request.model.ApiAddUserCredit;
import com.fk.rest.request.model.ApiCallRequest;
import com.fk.rest.request.model.ApiDeductUserCredit;
import com.fk.rest.request.model.ApiGCMRegId;
import com.fk.rest.request.model.ApiNativeCallRates;
import com.fk.rest.request.model.ApiNonNativeCallRates;
import com.fk.rest.request.model.ApiSignin;
import com.fk.rest.response.model.CollectBuyCreditsOfferList;
import com.fk.rest.response.model.CollectCountries;
import com.fk.rest.response.model.CollectFaqs;
import com.fk.rest.response.model.CollectLiveCallRates;
import com.fk.rest.response.model.HandleCallRequest;
import com.fk.rest.response.model.HandleFetchDef;
import com.fk.rest.response.model.HandleGCMRegId;
import com.fk.rest.response.model.HandleNativeCallRates;
import com.fk.rest.response.model.HandleNonNativeCallRates;
import com.fk.rest.response.model.HandleSignin;
import com.fk.rest.response.model.HandleUserCreditAddition;
import com.fk.rest.response.model.HandleUserCreditDeduction;
import com.fk.rest.response.model.HandleVerification;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's REST server, which cannot be had: a small working server for the 16
 * calls of com.fk.rest.service.FkRestService, answering from its catalogue (data files beside this
 * class, see Catalogue) and from its state in memory: accounts by (country_code, mobile_number)
 * with a random token, profile and credits; the verification queue; call requests; earned-credit
 * records; GCM registration ids. Listens on 127.0.0.1 only and serves under BASE_PATH.
 *
 * Start: {@code java com.fk.server.FkServer <port> [dataFolder]} (port 0 = a free port), or
 * in-process with {@link #start(int)}; the app is pointed at {@link #baseUrl()}.
 * Ringing the phone (the verification call, the call-back) is telephony and is not rebuilt: the
 * server only queues the requests; the host rings, and reports a call's length with
 * {@link #callEnded(int, int)}.
 */
public class FkServer {

    public static final String BASE_PATH = "/fk/app";

    /** Call-request states the deduction answers (the app sends the calls it holds at 132, ended). */
    static final int CALL_BILLED = 133;
    static final int CALL_UNKNOWN = 134;

    /** An account: the user, profile and credits, and the earned-credit record ids already added. */
    static final class Account {
        User user;
        UserProfile profile;
        UserCredits credits;
        final Set<Integer> earnedRecordIds = new HashSet<Integer>();
    }

    static final class VerificationRequest {
        int id;
        String countryCode;
        String mobileNumber;
        String fromNumber;
        long requestedAt;
        boolean verified;
    }

    static final class CallRequest {
        int id;
        int userId;
        ApiCallRequest request;
        double ratePerMinute;
        int durationLeft;
        long requestedAt;
        int reportedDuration = -1;
        boolean billed;
        int durationUsed;
        double spent;
    }

    /** A refusal, answered as a non-2xx status with a {message} body. */
    static final class ApiException extends RuntimeException {
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Catalogue catalogue;
    private final HttpServer httpServer;
    private final ExecutorService executor;

    private final Map<String, Account> accountsByNumber = new HashMap<String, Account>();
    private final Map<String, Account> accountsByToken = new HashMap<String, Account>();
    private final List<VerificationRequest> verificationQueue = new ArrayList<VerificationRequest>();
    private final Map<Integer, CallRequest> callRequests = new HashMap<Integer, CallRequest>();
    private final Map<String, Integer> gcmRegIds = new HashMap<String, Integer>();
    private int nextUserId = 1;

    private FkServer(int port, File dataDir) throws IOException {
        catalogue = new Catalogue(dataDir);
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "fk-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext(BASE_PATH, this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the data files beside this class. */
    public static FkServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(int), with data files in dataDir taking the place of those of the same name. */
    public static FkServer start(int port, File dataDir) throws IOException {
        FkServer server = new FkServer(port, dataDir);
        server.httpServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: FkServer <port> [dataFolder]");
            System.exit(2);
        }
        FkServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("FkServer listening on " + server.baseUrl());
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:8080/fk/app. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    /** The number the verification call comes from (defaults.vOutNo). */
    public String verificationNumber() {
        return catalogue.defaults(baseUrl()).vOutNo;
    }

    /** The number calls are connected from (defaults.cOutNo). */
    public String callBackNumber() {
        return catalogue.defaults(baseUrl()).cOutNo;
    }

    /** Whether a verification request for the number is queued and not yet reported verified. */
    public synchronized boolean isVerificationQueued(String countryCode, String mobileNumber) {
        for (VerificationRequest request : verificationQueue) {
            if (!request.verified && request.countryCode.equals(digits(countryCode))
                    && request.mobileNumber.equals(digits(mobileNumber))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The host's telephony reports that the call of a request ended after the given seconds; the
     * deduction bills that length. Without a report, a call lasts from its request to its deduction.
     */
    public synchronized boolean callEnded(int requestQueueRowId, int seconds) {
        CallRequest call = callRequests.get(requestQueueRowId);
        if (call == null || call.billed) {
            return false;
        }
        call.reportedDuration = Math.max(0, seconds);
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String json;
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.length() > BASE_PATH.length() ? path.substring(BASE_PATH.length()) : "/";
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host + BASE_PATH : baseUrl();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            synchronized (this) {
                json = gson.toJson(route(exchange.getRequestMethod(), name, query, body, base));
            }
        } catch (ApiException e) {
            status = e.status;
            json = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            json = message("Server error: " + e);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return gson.toJson(object);
    }

    private Object route(String method, String name, Map<String, String> query, String body, String base) {
        switch (name) {
            case "/signin":
                post(method);
                return signin(body);
            case "/verifyMobileNumber":
                post(method);
                return verifyMobileNumber(query);
            case "/updateVerifyStatus":
                post(method);
                return updateVerifyStatus(query);
            case "/testGlobalData":
                post(method);
                return testGlobalData();
            case "/getCountries":
                get(method);
                return getCountries(base);
            case "/getLiveCallRates":
                get(method);
                return getLiveCallRates();
            case "/fetchDef":
                post(method);
                return fetchDef(body, base);
            case "/getNativeCallRates":
                post(method);
                return getNativeCallRates(body);
            case "/getNonNativeCallRates":
                post(method);
                return getNonNativeCallRates(body);
            case "/updateGCMRegId":
                post(method);
                return updateGcmRegId(body);
            case "/getUserCreditsApi":
                post(method);
                return getUserCredits(body, base);
            case "/addUserCreditApi":
                post(method);
                return addUserCredit(body, base);
            case "/handleCallRequestApi":
                post(method);
                return handleCallRequest(body, base);
            case "/deductUserCredit":
                post(method);
                return deductUserCredit(body);
            case "/getBuyCreditsOfferList":
                get(method);
                return getBuyCreditsOfferList();
            case "/getFAQs":
                get(method);
                return getFaqs();
            default:
                throw new ApiException(404, "Unknown API " + name);
        }
    }

    private static void post(String method) {
        if (!"POST".equals(method)) {
            throw new ApiException(405, "POST expected");
        }
    }

    private static void get(String method) {
        if (!"GET".equals(method)) {
            throw new ApiException(405, "GET expected");
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The body as a JSON object that holds each of the required members. */
    private JsonObject json(String body, String... required) {
        JsonElement element;
        try {
            element = gson.fromJson(body, JsonElement.class);
        } catch (JsonParseException e) {
            throw new ApiException(400, "Invalid JSON body");
        }
        if (element == null || !element.isJsonObject()) {
            throw new ApiException(400, "A JSON object body is required");
        }
        JsonObject object = element.getAsJsonObject();
        for (String member : required) {
            if (!object.has(member) || object.get(member).isJsonNull()) {
                throw new ApiException(400, member + " is required");
            }
        }
        return object;
    }

    private Account authorize(JsonObject body) {
        Account account = null;
        if (body.has("token") && !body.get("token").isJsonNull()) {
            account = accountsByToken.get(body.get("token").getAsString());
        }
        if (account == null) {
            throw new ApiException(401, "Invalid token");
        }
        return account;
    }

    private static String required(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiException(400, name + " is required");
        }
        return value.trim();
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }

    private static String numberKey(String countryCode, String mobileNumber) {
        return digits(countryCode) + ":" + digits(mobileNumber);
    }

    // ---------------------------------------------------------------- accounts

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    /** The account of the number, created with a token and the free credits when new. */
    private Account account(String countryCode, String mobileNumber) {
        String key = numberKey(countryCode, mobileNumber);
        Account account = accountsByNumber.get(key);
        if (account == null) {
            account = new Account();
            int id = nextUserId++;
            account.user = new User();
            account.user.id = id;
            account.user.country_code = digits(countryCode);
            account.user.mobile_number = digits(mobileNumber);
            account.user.fk_token = newToken();
            account.user.has_registered = true;
            account.profile = new UserProfile();
            account.profile.user_id = id;
            account.credits = new UserCredits();
            account.credits.id = id;
            account.credits.user_id = id;
            account.credits.free_credits = catalogue.freeCredits();
            account.credits.available_credits = account.credits.free_credits;
            accountsByNumber.put(key, account);
            accountsByToken.put(account.user.fk_token, account);
        }
        return account;
    }

    /** Copies the non-empty sign-in fields onto the account's user and profile. */
    private static void update(Account account, User from, UserProfile profile) {
        User user = account.user;
        if (from.email != null) user.email = from.email;
        if (from.name != null) user.name = from.name;
        if (from.country_iso != null) user.country_iso = from.country_iso;
        if (from.fb_id != null) user.fb_id = from.fb_id;
        if (from.twitter_id != null) user.twitter_id = from.twitter_id;
        if (from.google_id != null) user.google_id = from.google_id;
        if (from.fb_token != null) user.fb_token = from.fb_token;
        if (from.google_token != null) user.google_token = from.google_token;
        if (from.twitter_token != null) user.twitter_token = from.twitter_token;
        if (from.device_id != null) user.device_id = from.device_id;
        if (from.pic_url != null) user.pic_url = from.pic_url;
        user.reg_type = from.reg_type;
        user.subscription_type = from.subscription_type;
        if (profile != null) {
            UserProfile stored = account.profile;
            if (profile.gender != null) stored.gender = profile.gender;
            if (profile.occupation != null) stored.occupation = profile.occupation;
            if (profile.language != null) stored.language = profile.language;
            if (profile.country != null) stored.country = profile.country;
            if (profile.state != null) stored.state = profile.state;
            if (profile.district != null) stored.district = profile.district;
            if (profile.city != null) stored.city = profile.city;
            if (profile.street_address != null) stored.street_address = profile.street_address;
            if (profile.dob != null) stored.dob = profile.dob;
            if (profile.age != 0) stored.age = profile.age;
            if (profile.longitude != 0) stored.longitude = profile.longitude;
            if (profile.latitude != 0) stored.latitude = profile.latitude;
        }
    }

    // ---------------------------------------------------------------- endpoints

    private HandleSignin signin(String body) {
        ApiSignin request = gson.fromJson(json(body, "User"), ApiSignin.class);
        String countryCode = required(request.User.country_code, "User.country_code");
        String mobileNumber = required(request.User.mobile_number, "User.mobile_number");
        Account account = account(countryCode, mobileNumber);
        update(account, request.User, request.UserProfile);
        account.user.has_registered = true;
        HandleSignin reply = new HandleSignin();
        reply.message = "User signed in";
        reply.user = account.user;
        reply.userProfile = account.profile;
        reply.userCredits = account.credits;
        reply.token = account.user.fk_token;
        return reply;
    }

    private HandleVerification verifyMobileNumber(Map<String, String> query) {
        String countryCode = required(query.get("country_code"), "country_code");
        String mobileNumber = required(query.get("mobile_number"), "mobile_number");
        VerificationRequest request = new VerificationRequest();
        request.id = verificationQueue.size() + 1;
        request.countryCode = digits(countryCode);
        request.mobileNumber = digits(mobileNumber);
        request.fromNumber = catalogue.defaults(baseUrl()).vOutNo;
        request.requestedAt = System.currentTimeMillis();
        verificationQueue.add(request);

        HandleVerification reply = new HandleVerification();
        reply.vq_row_id = request.id;
        Account account = accountsByNumber.get(numberKey(countryCode, mobileNumber));
        if (account == null) {
            reply.message = ServerMessages.UN_REG_USER;
        } else {
            reply.message = ServerMessages.REG_USER;
            reply.user = account.user;
            reply.userProfile = account.profile;
            reply.userCredits = account.credits;
        }
        return reply;
    }

    private JsonObject updateVerifyStatus(Map<String, String> query) {
        String id = required(query.get("vq_row_id"), "vq_row_id");
        VerificationRequest found = null;
        for (VerificationRequest request : verificationQueue) {
            if (String.valueOf(request.id).equals(id)) {
                found = request;
            }
        }
        if (found == null) {
            throw new ApiException(404, "Unknown verification request " + id);
        }
        found.verified = true;
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Verification status updated");
        return reply;
    }

    /** The server's test account (settings test_user), created like any other when new. */
    private FkUser testGlobalData() {
        JsonObject testUser = catalogue.testUser();
        if (testUser == null) {
            throw new ApiException(404, "No test account");
        }
        User from = gson.fromJson(testUser, User.class);
        Account account = account(from.country_code, from.mobile_number);
        update(account, from, null);
        FkUser reply = new FkUser();
        reply.user = account.user;
        reply.userProfile = account.profile;
        reply.userCredits = account.credits;
        return reply;
    }

    private CollectCountries getCountries(String base) {
        CollectCountries reply = new CollectCountries();
        reply.message = "Countries";
        reply.def = catalogue.defaults(base);
        reply.countries = catalogue.countries();
        return reply;
    }

    private CollectLiveCallRates getLiveCallRates() {
        CollectLiveCallRates reply = new CollectLiveCallRates();
        reply.message = "Live call rates";
        reply.liveCallRates = new ArrayList<CollectLiveCallRates.CallRate>();
        for (Catalogue.LiveRate rate : catalogue.liveRates()) {
            CollectLiveCallRates.CallRate row = reply.new CallRate();
            row.id = rate.id;
            row.country_id = rate.country_id;
            row.country_iso = rate.country_iso;
            row.rate = rate.rate;
            row.flat_rate = rate.flat_rate;
            reply.liveCallRates.add(row);
        }
        return reply;
    }

    private HandleFetchDef fetchDef(String body, String base) {
        authorize(json(body));
        HandleFetchDef reply = new HandleFetchDef();
        reply.message = "Defaults";
        reply.def = catalogue.defaults(base);
        return reply;
    }

    private HandleNativeCallRates getNativeCallRates(String body) {
        ApiNativeCallRates request = gson.fromJson(json(body, "country_iso", "country_code"), ApiNativeCallRates.class);
        HandleNativeCallRates reply = new HandleNativeCallRates();
        reply.message = "Native call rates";
        reply.NativeCallRates = catalogue.nativeRates(required(request.country_iso, "country_iso"));
        return reply;
    }

    private HandleNonNativeCallRates getNonNativeCallRates(String body) {
        ApiNonNativeCallRates request = gson.fromJson(json(body, "NonNativeNumbers"), ApiNonNativeCallRates.class);
        HandleNonNativeCallRates reply = new HandleNonNativeCallRates();
        reply.message = "Non native call rates";
        reply.NonNativeNumbers = new ArrayList<HandleNonNativeCallRates.NonNativeNumber>();
        for (ApiNonNativeCallRates.NonNativeNumber number : request.NonNativeNumbers) {
            HandleNonNativeCallRates.NonNativeNumber row = reply.new NonNativeNumber();
            row.id = number.id;
            row.mobile_number = number.mobile_number;
            row.country_iso = number.country_iso;
            row.country_code = number.country_code;
            row.city_code = number.city_code;
            row.rate = number.rate;
            Catalogue.LiveRate rate = catalogue.liveRate(number.country_iso);
            if (rate != null) {
                row.city_code = Catalogue.cityCode(rate, digits(number.mobile_number));
                row.rate = Catalogue.destinationRate(rate, digits(number.mobile_number));
            }
            reply.NonNativeNumbers.add(row);
        }
        return reply;
    }

    private HandleGCMRegId updateGcmRegId(String body) {
        JsonObject object = json(body, "regId");
        Account account = authorize(object);
        ApiGCMRegId request = gson.fromJson(object, ApiGCMRegId.class);
        String regId = required(request.regId, "regId");
        if (account.user.gcm_reg_id != null) {
            gcmRegIds.remove(account.user.gcm_reg_id);
        }
        account.user.gcm_reg_id = regId;
        gcmRegIds.put(regId, account.user.id);
        HandleGCMRegId reply = new HandleGCMRegId();
        reply.message = "GCM registration id updated";
        reply.user = account.user;
        return reply;
    }

    private HandleUserCreditAddition creditReply(Account account, String message, String base) {
        HandleUserCreditAddition reply = new HandleUserCreditAddition();
        reply.message = message;
        reply.user_credit = account.credits;
        reply.defaults = catalogue.defaults(base);
        return reply;
    }

    private HandleUserCreditAddition getUserCredits(String body, String base) {
        Account account = authorize(json(body));
        return creditReply(account, "User credits", base);
    }

    /** Adds each earned record once per record id; the amount goes to its source's bucket too. */
    private HandleUserCreditAddition addUserCredit(String body, String base) {
        JsonObject object = json(body, "addUserCredits");
        Account account = authorize(object);
        ApiAddUserCredit request = gson.fromJson(object, ApiAddUserCredit.class);
        UserCredits credits = account.credits;
        for (ApiAddUserCredit.AddUserCredit record : request.addUserCredits) {
            if (!account.earnedRecordIds.add(record.id) || record.credit_dollar <= 0) {
                continue;
            }
            credits.available_credits += record.credit_dollar;
            credits.total_earned_credits += record.credit_dollar;
            String mode = record.earn_mode == null ? "" : record.earn_mode.toLowerCase(Locale.ROOT);
            if (mode.contains("pokkt")) {
                credits.pokkt_credits += record.credit_dollar;
            } else if (mode.contains("tapjoy")) {
                credits.tapjoy_credits += record.credit_dollar;
            } else if (mode.contains("fyber") || mode.contains("sponsorpay")) {
                credits.fyber_credits += record.credit_dollar;
            }
        }
        return creditReply(account, "User credits added", base);
    }

    /**
     * Queues a call request; duration_left is how many seconds the balance pays at the call's rate
     * (with the profit margin). A balance short of one pulse is refused.
     */
    private HandleCallRequest handleCallRequest(String body, String base) {
        JsonObject object = json(body);
        Account account = authorize(object);
        ApiCallRequest request = gson.fromJson(object, ApiCallRequest.class);
        String desNumber = digits(required(request.desPhoneNumber, "desPhoneNumber"));
        String desIso = required(request.desCountryIso, "desCountryIso");
        String srcIso = required(request.srcCountryIso, "srcCountryIso");
        String srcNumber = digits(required(request.srcPhoneNumber, "srcPhoneNumber"));
        FkDefaults defaults = catalogue.defaults(base);
        double rate = catalogue.callRate(srcIso, srcNumber, desIso, desNumber);
        if (rate < 0) {
            throw new ApiException(400, "No call rate for " + desIso);
        }
        double ratePerMinute = rate * (1 + defaults.profitMargin);
        int durationLeft = ratePerMinute > 0
                ? (int) Math.floor(account.credits.available_credits / ratePerMinute * 60)
                : Integer.MAX_VALUE;
        if (durationLeft < Math.max(1, defaults.pulse)) {
            throw new ApiException(402, "Insufficient credits");
        }
        CallRequest call = new CallRequest();
        call.id = callRequests.size() + 1;
        call.userId = account.user.id;
        call.request = request;
        call.ratePerMinute = ratePerMinute;
        call.durationLeft = durationLeft;
        call.requestedAt = System.currentTimeMillis();
        callRequests.put(call.id, call);

        HandleCallRequest reply = new HandleCallRequest();
        reply.message = "Call request queued";
        reply.defaults = defaults;
        reply.request_queue_row_id = call.id;
        reply.duration_left = durationLeft;
        return reply;
    }

    /**
     * Bills each ended call of the user once: its length (reported, else from request to now, at
     * most duration_left) in whole pulses at its rate, taken from the balance.
     */
    private HandleUserCreditDeduction deductUserCredit(String body) {
        JsonObject object = json(body, "requestQueueRows");
        Account account = authorize(object);
        ApiDeductUserCredit request = gson.fromJson(object, ApiDeductUserCredit.class);
        double pulse = Math.max(1, catalogue.defaults(baseUrl()).pulse);
        HandleUserCreditDeduction reply = new HandleUserCreditDeduction();
        reply.requestQueueRows = new ArrayList<HandleUserCreditDeduction.RequestQueueRow>();
        for (ApiDeductUserCredit.RequestQueueRow row : request.requestQueueRows) {
            HandleUserCreditDeduction.RequestQueueRow answer = reply.new RequestQueueRow();
            answer.id = row.id;
            answer.request_queue_row_id = row.request_queue_row_id;
            CallRequest call = callRequests.get(row.request_queue_row_id);
            if (call == null || call.userId != account.user.id) {
                answer.state = CALL_UNKNOWN;
            } else {
                if (!call.billed) {
                    int duration = call.reportedDuration >= 0 ? call.reportedDuration
                            : (int) ((System.currentTimeMillis() - call.requestedAt) / 1000);
                    duration = Math.min(duration, call.durationLeft);
                    double pulses = Math.ceil(duration / pulse);
                    double spent = Math.min(call.ratePerMinute * pulses * pulse / 60, account.credits.available_credits);
                    account.credits.available_credits -= spent;
                    call.durationUsed = duration;
                    call.spent = spent;
                    call.billed = true;
                }
                answer.state = CALL_BILLED;
                answer.duration_used = call.durationUsed;
                answer.spent_credits = call.spent;
            }
            reply.requestQueueRows.add(answer);
        }
        reply.message = ServerMessages.BILLING_HAPPENED;
        reply.user_credit = account.credits;
        return reply;
    }

    private CollectBuyCreditsOfferList getBuyCreditsOfferList() {
        CollectBuyCreditsOfferList reply = new CollectBuyCreditsOfferList();
        reply.message = "Buy credits offers";
        reply.buyCreditOfferList = catalogue.offers();
        return reply;
    }

    private CollectFaqs getFaqs() {
        CollectFaqs reply = new CollectFaqs();
        reply.message = "FAQs";
        reply.FaqList = catalogue.faqs();
        return reply;
    }
}
