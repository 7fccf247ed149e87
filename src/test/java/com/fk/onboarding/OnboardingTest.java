/*
 * Drives the app's onboarding on the host as a user would, with OnboardingBase supplying a fresh
 * install per test: each test launches, runs the app until a screen class is on top, taps views,
 * rings the phone and then checks toasts, stored user, prefs and provider rows. Order inside a
 * test carries meaning. pointAppAt only affects requests made after it, offline must be switched
 * before the step that should fail, and closeApp followed by launch stands for a later start over
 * the same stored data.
 */
package com.fk.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.activities.FkCountriesActivity;
import com.fk.activities.FkHomeActivity;
import com.fk.activities.FkRegisterActivity;
import com.fk.activities.FkSetupAppActivity;
import com.fk.activities.FkSplashActivity;
import com.fk.activities.FkVerificationActivity;
import com.fk.data.models.FkDefaults;
import com.fk.data.models.FkUser;
import com.fk.db.data.provider.FkContent.FkContacts;
import com.fk.db.data.provider.FkContent.FkTopAddressBookCountries;
import com.fk.fragments.TutorialFragment;
import com.fk.services.FkContactsService;
import com.fk.services.state.ContactServiceQueueStatus;
import com.fk.ui.CountriesAdapter;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The onboarding jobs as a user goes through them, from the launcher, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends OnboardingBase {

    /**
     * First run: catalogue sync, verification (number checks, request, countdown, the call),
     * sign-up by the form (each missing field asked for), setup (progress with the tutorial, Back
     * blocked, contacts rated), home. Later starts: unchanged data goes home; changed data updates.
     */
    @Test
    public void firstRunSignUpByFormSetupHomeThenLaterStarts() throws Exception {
        // The listener writes into these from an anonymous class and a lambda, which may only
        // capture effectively final locals, so one-element arrays hold the mutable values.
        final List<String> progress = new ArrayList<>();
        final boolean[] backBlocked = {false};
        final int[] tutorials = {0};
        // Acts only on the setup screen: it presses Back at once and counts Back as blocked when
        // the screen is not finishing and the latest toast reads "Please wait...", then it watches
        // the progress text for every later change.
        host.screenListener = a -> {
            if (a instanceof FkSetupAppActivity) {
                a.onBackPressed();
                backBlocked[0] = !a.isFinishing() && "Please wait...".equals(ShadowToast.getTextOfLatestToast());
                ((TextView) a.findViewById(R.id.setup_progress)).addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    public void afterTextChanged(Editable s) {
                        // Only the digits are kept, so a text such as "Setting up 15%" is recorded
                        // as "15"; the tutorial count is reset and recounted on each change, so
                        // after the last change it holds the count at the final step.
                        progress.add(s.toString().replaceAll("\\D", ""));
                        tutorials[0] = 0;
                        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                            if (f instanceof TutorialFragment) tutorials[0]++;
                        }
                    }
                });
            }
        };
        // runUntil gives the launch up to ten rounds of 3000 ms to reach verification, since the
        // catalogue sync goes over the network first.
        host.launch();
        Activity top = runUntil(FkVerificationActivity.class);
        assertEquals(FkVerificationActivity.class, top.getClass());
        assertEquals("India", text(top, R.id.countries_name));
        assertEquals("+91", text(top, R.id.country_code));

        // an empty or invalid number: the message, no request
        click(R.id.init_verify);
        // With nothing typed the toast appears; the invalid number below must also not queue a
        // request on the server.
        assertEquals("Please enter mobile number", toast());
        ((EditText) top.findViewById(R.id.mobile_number)).setText("12345");
        click(R.id.init_verify);
        assertEquals("It seems like invalid number entered", toast());
        assertFalse(host.server.isVerificationQueued("91", "12345"));

        ((EditText) top.findViewById(R.id.mobile_number)).setText(NUMBER);
        click(R.id.init_verify);
        assertTrue(host.server.isVerificationQueued("91", NUMBER));
        assertTrue(visible(R.id.loading_verification));
        assertEquals("You'll receive a verification call in: ", text(top, R.id.loading_verification_txt));
        // The pattern accepts "00 : 20" through "00 : 29", so the check passes for any remaining
        // time from 20 to 29 seconds.
        assertTrue(text(top, R.id.loading_verification_timer).matches("00 : 2\\d"));
        // a call from another number is not the verification call
        assertEquals(FkVerificationActivity.class, ring("+919000000000").getClass());
        top = ring(host.server.verificationNumber());
        assertEquals(FkRegisterActivity.class, top.getClass());
        // Once the call is reported, the server no longer holds the request as queued.
        assertFalse("the call is reported to the server", host.server.isVerificationQueued("91", NUMBER));
        assertTrue(UserStorage.getInstance(host.app).getVerifiedMobile().isVerified);

        // sign-up form: each missing field is asked for
        click(R.id.init_fk_register);
        assertEquals("Please enter name", toast());
        ((EditText) top.findViewById(R.id.reg_name)).setText("Asha Rao");
        click(R.id.init_fk_register);
        assertEquals("Please enter valid email", toast());
        ((EditText) top.findViewById(R.id.reg_email)).setText("asha@example.com");
        click(R.id.init_fk_register);
        assertEquals("Please choose your birthdate", toast());
        // the screen turns while the date picker is open: it is made again and still answers
        for (ActivityController<? extends Activity> c : host.activities) {
            // Only the register screen's controller is recreated; pickDate then finds the "Date
            // Picker" fragment on whatever screen is now on top, so the fragment must have
            // survived the recreation.
            if (c.get() == top) c.recreate();
        }
        // DatePickerDialog months count from 0, so month 4 is May and the stored birthdate below
        // reads "10-5-1992".
        pickDate(1992, 4, 10);
        assertEquals("Please select gender", toast());
        pickGender(1);
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
        // By the time home is shown the splash must already be destroyed, so Back from home has no
        // earlier screen to return to.
        assertTrue("Back from home leaves the app", splash().isDestroyed());

        FkUser user = UserStorage.getInstance(host.app).getPresentUser();
        assertEquals("Asha Rao", user.user.name);
        assertEquals(NUMBER, user.user.mobile_number);
        assertNotNull(user.user.fk_token);
        assertEquals("10-5-1992", user.userProfile.dob);
        assertEquals("Female", user.userProfile.gender);

        // setup: Back blocked, progress 15..100 % over one tutorial, the contacts sorted and rated
        assertTrue(backBlocked[0]);
        // Seven steps in this exact order; an extra, skipped or repeated text change from the
        // setup screen fails this.
        assertEquals(Arrays.asList("15", "30", "45", "60", "75", "90", "100"), progress);
        assertEquals(1, tutorials[0]);
        // The second argument matches the is_local column: the two Indian contacts are queried
        // with 1 and the foreign ones with 0, and each rate is compared within 1e-9.
        assertEquals(0.008, rate("Ravi Kumar", 1), 1e-9);
        assertEquals(0.008, rate("Meena Iyer", 1), 1e-9);
        assertEquals(0.009, rate("John Smith", 0), 1e-9);
        assertEquals(0.014, rate("Emma Brown", 0), 1e-9);
        // Rows of the top address book countries are read in cursor order, so both membership and
        // order are checked.
        try (Cursor c = host.app.getContentResolver().query(FkTopAddressBookCountries.CONTENT_URI, null, null, null, null)) {
            List<String> top3 = new ArrayList<>();
            while (c.moveToNext()) top3.add(c.getString(c.getColumnIndex("country_iso")));
            assertEquals(Arrays.asList("IN", "US", "GB"), top3);
        }

        // later start, data unchanged: home after the splash delay
        closeApp();
        host.launch();
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
        // With unchanged data the splash never shows its update text.
        assertFalse(splash().findViewById(R.id.update_txt).isShown());

        // later start, the server's data changed since: the update syncs, then home
        Gson gson = new Gson();
        FkDefaults defaults = gson.fromJson(Prefs.getDefaultsJson(host.app), FkDefaults.class);
        FkDefaults.ModifiedData stored = gson.fromJson(Prefs.getModifiedDataJson(host.app), FkDefaults.ModifiedData.class);
        // Lowering the stored time by one makes it older than the server's, so the next start must
        // sync and then store the server's value.
        stored.lcr_modified_at = defaults.modifiedData.lcr_modified_at - 1;
        Prefs.saveValue(host.app, "ModifiedData", gson.toJson(stored));
        closeApp();
        host.launch();
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
        // The full text is fixed here, with both the current step and the total being 2.
        assertEquals("Updating 2 / 2", text(splash(), R.id.update_txt));
        stored = gson.fromJson(Prefs.getModifiedDataJson(host.app), FkDefaults.ModifiedData.class);
        assertEquals(defaults.modifiedData.lcr_modified_at, stored.lcr_modified_at);

        // later start, only the contacts' rates changed: their update syncs and is recorded, then home
        stored.cr_modified_at = defaults.modifiedData.cr_modified_at - 1;
        Prefs.saveValue(host.app, "ModifiedData", gson.toJson(stored));
        closeApp();
        host.launch();
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
        assertTrue(text(splash(), R.id.update_txt).startsWith("Updating 3 / "));
        stored = gson.fromJson(Prefs.getModifiedDataJson(host.app), FkDefaults.ModifiedData.class);
        assertEquals(defaults.modifiedData.cr_modified_at, stored.cr_modified_at);
    }

    /** A live-rates reply that succeeds without its list: the sync goes on and loads it as no rates. */
    @Test
    public void ratesReplyWithoutItsListStillLoads() throws Exception {
        // Reaching verification first lets the catalogue sync finish against the normal server
        // before the app is pointed elsewhere.
        host.launch();
        runUntil(FkVerificationActivity.class);
        HttpServer noList = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with "{}", and the declared length 2 is exactly those two bytes.
        noList.createContext("/", x -> { x.sendResponseHeaders(200, 2); x.getResponseBody().write("{}".getBytes()); x.close(); });
        noList.start();
        pointAppAt("http://127.0.0.1:" + noList.getAddress().getPort());
        Gson gson = new Gson();
        // Both rate flags are cleared so the service must fetch and load the rates again, and the
        // status is saved back under the service's key before the start.
        ContactServiceQueueStatus status = gson.fromJson(Prefs.getQueueStatusJson(host.app), ContactServiceQueueStatus.class);
        status.callRatesFetched = false;
        status.callRatesLoaded = false;
        Prefs.saveString(host.app, FkContactsService.extraKey, gson.toJson(status));
        host.app.startService(new Intent(host.app, FkContactsService.class).putExtra(FkContactsService.extraKey, 3));
        host.run(3000);
        noList.stop(0);
        // The service must have marked the rates loaded even though the reply had no list in it.
        assertTrue(Prefs.getQueueStatusJson(host.app).contains("\"callRatesLoaded\":true"));
    }

    /** The country picker: the provider's countries with letter headers and fast scroll; a tap returns iso, name, dial code. */
    @Test
    public void countryPickerReturnsTheCountry() throws Exception {
        host.launch();
        runUntil(FkVerificationActivity.class);
        Activity top = click(R.id.countries_name);
        assertEquals(FkCountriesActivity.class, top.getClass());
        StickyListHeadersListView list = top.findViewById(R.id.all_countries_list);
        CountriesAdapter adapter = (CountriesAdapter) list.getAdapter();
        assertTrue(list.isFastScrollAlwaysVisible());
        // The index stays -1 when the name is absent, so us > 0 proves the country is listed and
        // is not the first row.
        int us = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("United States".equals(adapter.countryNames[i])) us = i;
        }
        assertTrue(us > 0);
        // The char 'U' is widened to its code for comparison with the long header id.
        assertEquals('U', adapter.getHeaderId(us));
        assertEquals("U", adapter.getSections()[adapter.getSectionForPosition(us)].toString());
        TextView header = (TextView) adapter.getHeaderView(us, null, list).findViewById(R.id.header_text);
        assertEquals("U", header.getText().toString());

        // The click goes to the wrapped list with a null view, as a tap on that row would.
        list.getWrappedList().performItemClick(null, us, adapter.getItemId(us));
        top = host.run(3000);
        assertEquals(FkVerificationActivity.class, top.getClass());
        assertEquals("United States", text(top, R.id.countries_name));
        assertEquals("+1", text(top, R.id.country_code));
        ((EditText) top.findViewById(R.id.mobile_number)).setText("2025550123");
        click(R.id.init_verify);
        // The request must be queued under the chosen dial code 1, not the default 91.
        assertTrue(host.server.isVerificationQueued("1", "2025550123"));
    }

    /**
     * Sign-up by Facebook: with no account on the device the login fails and the screen stays
     * usable; a later start of a verified number without a user goes to registration; with the
     * device's account the form is filled from it and sent.
     */
    @Test
    public void signUpByFacebook() throws Exception {
        host.launch();
        runUntil(FkVerificationActivity.class);
        Activity top = verifyNumber(NUMBER);
        assertEquals(FkRegisterActivity.class, top.getClass());

        // With no Facebook account on the device, the login fails: the spinner is hidden, the form
        // stays empty and the register button still answers.
        click(R.id.init_fb_register);
        assertFalse(visible(R.id.reg_loading));
        assertEquals("", text(top, R.id.reg_name));
        click(R.id.init_fk_register);
        assertEquals("the screen still answers", "Please enter name", toast());

        closeApp();
        // A verified number with no stored user goes straight to registration on a later start.
        host.launch();
        top = runUntil(FkRegisterActivity.class);
        assertEquals(FkRegisterActivity.class, top.getClass());

        // User data is given as key, value pairs; addAccount stores them on the account of that
        // type.
        addAccount("asha.fb@example.com", "com.facebook.auth.login", "id", "fb-1001", "name", "Asha Rao",
                "email", "asha.fb@example.com", "birthday", "05/10/1992", "gender", "female", "location", "Bengaluru");
        click(R.id.init_fb_register);
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
        FkUser user = UserStorage.getInstance(host.app).getPresentUser();
        assertEquals("fb-1001", user.user.fb_id);
        // Facebook sign-up is checked as reg_type 2 and Google+ as 3 below; knownOnServer posts 1.
        assertEquals(2, user.user.reg_type);
        assertEquals("asha.fb@example.com", user.user.email);
        assertEquals("Bengaluru", user.userProfile.city);
        // No log message may contain the account's email; the message itself is used as the
        // failure text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, String.valueOf(item.msg).contains("asha.fb@example.com"));
    }

    /**
     * The error paths: offline first run, the server refusing the verification request and the
     * sign-up, Google+ with no account; then sign-up by Google+ with the device's account.
     */
    @Test
    public void offlineRefusalsAndSignUpByGooglePlus() throws Exception {
        // offline(true) keeps the current network info and clears it, so the first run stays on
        // the splash with the toast; offline(false) puts the same info back.
        offline(true);
        host.launch();
        assertEquals(FkSplashActivity.class, host.top().getClass());
        assertEquals("No internet connection", toast());
        offline(false);
        closeApp();
        host.launch();
        Activity top = runUntil(FkVerificationActivity.class);
        assertEquals(FkVerificationActivity.class, top.getClass());

        String serverUrl = host.server.baseUrl();
        // The "/v0" prefix makes the server answer with an unknown-API error, so the verification
        // request fails and the countdown is not shown.
        pointAppAt(serverUrl + "/v0");
        ((EditText) top.findViewById(R.id.mobile_number)).setText(NUMBER);
        click(R.id.init_verify);
        assertEquals("Verification request failed... ", toast());
        assertFalse(visible(R.id.loading_verification));
        pointAppAt(serverUrl);
        top = verifyNumber(NUMBER);
        assertEquals(FkRegisterActivity.class, top.getClass());
        // no Google account: the client cannot connect, the screen says so and stays usable
        assertEquals("Add a Google account to this device to sign in.", shadowMessage());
        ShadowAlertDialog.reset();
        click(R.id.init_gplus_register);
        assertEquals("Add a Google account to this device to sign in.", shadowMessage());
        assertFalse(visible(R.id.reg_loading));

        // the server refuses the sign-up: its message, the screen stays
        pointAppAt(serverUrl + "/v0");
        ((EditText) top.findViewById(R.id.reg_name)).setText("Asha Rao");
        ((EditText) top.findViewById(R.id.reg_email)).setText("asha@example.com");
        // Name and email are set; the missing birthdate opens the picker and the missing gender
        // opens its dialog, and picking the gender sends the sign-up.
        click(R.id.init_fk_register);
        pickDate(1992, 4, 10);
        pickGender(1);
        // The toast carries the server's message, which names the path the request reached.
        assertEquals("Unable to sign up: Unknown API /v0/signin", toast());
        assertEquals(FkRegisterActivity.class, host.top().getClass());
        assertFalse(visible(R.id.reg_loading));
        // A refused sign-up stores no user.
        assertEquals(null, UserStorage.getInstance(host.app).getPresentUser());

        pointAppAt(serverUrl);
        addAccount("asha.g@example.com", "com.google", "id", "g-2002", "displayName", "Asha G Rao",
                "gender", "female", "birthday", "1992-05-10", "imageUrl", "http://127.0.0.1/asha.png",
                "language", "en", "currentLocation", "Bengaluru");
        click(R.id.init_gplus_register);
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
        FkUser user = UserStorage.getInstance(host.app).getPresentUser();
        assertEquals("g-2002", user.user.google_id);
        assertEquals(3, user.user.reg_type);
        assertEquals("Asha G Rao", user.user.name);
        assertEquals("asha.g@example.com", user.user.email);
        assertEquals("en", user.userProfile.language);
        // a release build writes no profile, request or reply to the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, String.valueOf(item.msg).contains("asha.g@example.com"));
    }

    /**
     * A number the server knows goes from the verification call to setup, not registration; a
     * setup that could not run (offline) is where a later start goes, and it then goes home.
     */
    @Test
    public void knownUserGoesToSetupAndALaterStartResumesIt() throws Exception {
        // Another device's sign-up makes the number known before this install starts.
        knownOnServer("91", NUMBER, "Asha Rao");
        host.launch();
        Activity top = runUntil(FkVerificationActivity.class);
        ((EditText) top.findViewById(R.id.mobile_number)).setText(NUMBER);
        click(R.id.init_verify);
        // Going offline after the request is sent but before the call means the verification
        // succeeds while setup cannot run.
        offline(true);
        top = ring(host.server.verificationNumber());
        assertEquals(FkSetupAppActivity.class, top.getClass());
        assertEquals("No internet connection", toast());
        assertEquals("Asha Rao", UserStorage.getInstance(host.app).getPresentUser().user.name);

        offline(false);
        closeApp();
        host.launch();
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
        // The later start must pass through setup, which is the screen just before home in the
        // order the screens were shown.
        assertEquals(FkSetupAppActivity.class, screenBefore(top).getClass());
        assertEquals(0.009, rate("John Smith", 0), 1e-9);

        // a later start whose call rates never loaded: setup again, then home
        ContactServiceQueueStatus status = new Gson().fromJson(Prefs.getServiceStatusJson(host.app), ContactServiceQueueStatus.class);
        status.callRatesLoaded = false;
        Prefs.saveString(host.app, FkContactsService.extraKey, new Gson().toJson(status));
        closeApp();
        host.launch();
        top = runUntil(FkHomeActivity.class);
        assertEquals(FkHomeActivity.class, top.getClass());
    }

    /**
     * Returns the call rate of the first contact row matching the name and is_local value; with no
     * row it fails with the name as its message.
     */
    private double rate(String name, int local) {
        try (Cursor c = host.app.getContentResolver().query(FkContacts.CONTENT_URI, null,
                "name = ? AND is_local = ?", new String[]{name, String.valueOf(local)}, null)) {
            assertTrue(name, c.moveToFirst());
            return c.getDouble(c.getColumnIndex("call_rate"));
        }
    }
}
