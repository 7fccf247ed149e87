package com.fk.server;

import com.fk.data.models.FkDefaults;
import com.fk.rest.response.model.CollectBuyCreditsOfferList;
import com.fk.rest.response.model.CollectCountries;
import com.fk.rest.response.model.CollectFaqs;
import com.fk.rest.response.model.HandleNativeCallRates;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Replacement for the app's REST server (see FkServer): its catalogue. Countries, live call rates,
 * native city rates, buy-credit offers, FAQs and the server's settings are read from the JSON data
 * files beside this class (or, when a data folder is given, from a file of the same name there),
 * afresh on every request, so an edited file is served at once. The modified timestamps in the
 * defaults are the files' content checksums, so changing a file changes them.
 */
final class Catalogue {

    static final String COUNTRIES = "countries.json";
    static final String LIVE_CALL_RATES = "live_call_rates.json";
    static final String NATIVE_CALL_RATES = "native_call_rates.json";
    static final String BUY_CREDIT_OFFERS = "buy_credit_offers.json";
    static final String FAQS = "faqs.json";
    static final String SETTINGS = "server.json";

    /** The city code of a country's default native rate (CallRateLoader falls back to it). */
    static final String DEFAULT_CITY_CODE = "-1";

    /** A row of live_call_rates.json: a country's rate, its flat rate and optional per-prefix rates. */
    static final class LiveRate {
        int id;
        int country_id;
        String country_iso;
        double rate;
        double flat_rate;
        Map<String, Double> city_rates;
    }

    private final File dataDir;
    private final Gson gson = new Gson();

    Catalogue(File dataDir) {
        this.dataDir = dataDir;
    }

    byte[] read(String name) {
        try {
            if (dataDir != null) {
                File file = new File(dataDir, name);
                if (file.isFile()) {
                    return Files.readAllBytes(file.toPath());
                }
            }
            URL url = Catalogue.class.getResource(name);
            if (url == null) {
                throw new IllegalStateException("Missing data file " + name);
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read data file " + name, e);
        }
    }

    private <T> List<T> list(String name, Class<T> type) {
        List<T> rows = gson.fromJson(new String(read(name), StandardCharsets.UTF_8),
                TypeToken.getParameterized(List.class, type).getType());
        return rows != null ? rows : new ArrayList<T>();
    }

    /** The file's content checksum as a positive int. */
    int modifiedAt(String name) {
        CRC32 crc = new CRC32();
        crc.update(read(name));
        return (int) (crc.getValue() & 0x7fffffff);
    }

    JsonObject settings() {
        return gson.fromJson(new String(read(SETTINGS), StandardCharsets.UTF_8), JsonObject.class);
    }

    double freeCredits() {
        JsonObject settings = settings();
        return settings.has("free_credits") ? settings.get("free_credits").getAsDouble() : 0;
    }

    JsonObject testUser() {
        return settings().getAsJsonObject("test_user");
    }

    /**
     * The complete defaults: the settings file's values, the API paths under baseUrl (the server's
     * own base URL as the app reached it) and the catalogue's modified timestamps.
     */
    FkDefaults defaults(String baseUrl) {
        FkDefaults defaults = gson.fromJson(settings().getAsJsonObject("defaults"), FkDefaults.class);
        if (defaults.payment == null) {
            defaults.payment = defaults.new Payment();
        }
        FkDefaults.Apis apis = defaults.new Apis();
        apis.url = baseUrl;
        apis.paymentGeneration = "/paymentGeneration";
        apis.paymentValidation = "/paymentValidation";
        apis.creditFetch = "/getUserCreditsApi";
        apis.creditDeduction = "/deductUserCredit";
        apis.creditAddition = "/addUserCreditApi";
        apis.offerList = "/getBuyCreditsOfferList";
        apis.nonNativeRates = "/getNonNativeCallRates";
        apis.callRequest = "/handleCallRequestApi";
        apis.nativeRates = "/getNativeCallRates";
        apis.faq = "/getFAQs";
        defaults.apis = apis;
        FkDefaults.ModifiedData modifiedData = defaults.new ModifiedData();
        modifiedData.lcr_modified_at = modifiedAt(LIVE_CALL_RATES);
        modifiedData.ncr_modified_at = modifiedAt(NATIVE_CALL_RATES);
        modifiedData.cr_modified_at = modifiedAt(COUNTRIES);
        defaults.modifiedData = modifiedData;
        return defaults;
    }

    List<CollectCountries.Country> countries() {
        return list(COUNTRIES, CollectCountries.Country.class);
    }

    List<LiveRate> liveRates() {
        return list(LIVE_CALL_RATES, LiveRate.class);
    }

    List<CollectBuyCreditsOfferList.OfferList> offers() {
        return list(BUY_CREDIT_OFFERS, CollectBuyCreditsOfferList.OfferList.class);
    }

    List<CollectFaqs.faq> faqs() {
        return list(FAQS, CollectFaqs.faq.class);
    }

    LiveRate liveRate(String iso) {
        if (iso == null) {
            return null;
        }
        for (LiveRate rate : liveRates()) {
            if (iso.equalsIgnoreCase(rate.country_iso)) {
                return rate;
            }
        }
        return null;
    }

    /**
     * The native city rates of a country. A country the file has no rows for, but with a live
     * rate, gets one default row priced at its flat rate.
     */
    List<HandleNativeCallRates.NativeCallRate> nativeRates(String iso) {
        List<HandleNativeCallRates.NativeCallRate> rows = new ArrayList<HandleNativeCallRates.NativeCallRate>();
        for (HandleNativeCallRates.NativeCallRate row : list(NATIVE_CALL_RATES, HandleNativeCallRates.NativeCallRate.class)) {
            if (row.country_iso != null && row.country_iso.equalsIgnoreCase(iso)) {
                rows.add(row);
            }
        }
        LiveRate live = liveRate(iso);
        if (rows.isEmpty() && live != null) {
            HandleNativeCallRates.NativeCallRate row = new HandleNativeCallRates().new NativeCallRate();
            row.id = live.id;
            row.country_id = live.country_id;
            row.country_iso = live.country_iso;
            row.city_code = DEFAULT_CITY_CODE;
            row.rate = live.flat_rate;
            rows.add(row);
        }
        return rows;
    }

    /** The native rate of the longest city code that starts number, else the default row; -1 if none. */
    double nativeRate(String iso, String number) {
        HandleNativeCallRates.NativeCallRate best = null;
        HandleNativeCallRates.NativeCallRate fallback = null;
        for (HandleNativeCallRates.NativeCallRate row : nativeRates(iso)) {
            if (DEFAULT_CITY_CODE.equals(row.city_code)) {
                fallback = row;
            } else if (number != null && row.city_code != null && number.startsWith(row.city_code)
                    && (best == null || row.city_code.length() > best.city_code.length())) {
                best = row;
            }
        }
        if (best != null) {
            return best.rate;
        }
        return fallback != null ? fallback.rate : -1;
    }

    /** The city code of a live rate's longest prefix of number, or "-1" when none matches. */
    static String cityCode(LiveRate rate, String number) {
        String code = DEFAULT_CITY_CODE;
        if (rate.city_rates != null && number != null) {
            for (String prefix : rate.city_rates.keySet()) {
                if (number.startsWith(prefix) && (DEFAULT_CITY_CODE.equals(code) || prefix.length() > code.length())) {
                    code = prefix;
                }
            }
        }
        return code;
    }

    /** The live rate of a number: its city prefix's rate, else its country's. */
    static double destinationRate(LiveRate rate, String number) {
        String code = cityCode(rate, number);
        return DEFAULT_CITY_CODE.equals(code) ? rate.rate : rate.city_rates.get(code);
    }

    /**
     * The $/min of a call, before the profit margin, priced as the app prices its contacts: a
     * number abroad costs its live rate plus the caller's leg (the flat rate of the caller's
     * country, else the native rate of the caller's own number); a number at home costs twice the
     * flat rate, else its native city rate plus the caller's leg. -1 when the destination has no
     * rate.
     */
    double callRate(String srcIso, String srcNumber, String desIso, String desNumber) {
        LiveRate home = liveRate(srcIso);
        double homeLeg = home != null ? home.flat_rate : Math.max(0, nativeRate(srcIso, srcNumber));
        if (desIso.equalsIgnoreCase(srcIso)) {
            if (home != null) {
                return 2 * home.flat_rate;
            }
            double city = nativeRate(srcIso, desNumber);
            return city < 0 ? -1 : city + homeLeg;
        }
        LiveRate destination = liveRate(desIso);
        if (destination == null) {
            return -1;
        }
        return destinationRate(destination, desNumber) + homeLeg;
    }
}
