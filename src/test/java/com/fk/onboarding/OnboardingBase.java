package com.fk.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.fk.R;
import com.fk.activities.FkSplashActivity;
import com.fk.host.AppHost;
import com.fk.host.DeviceContactsProvider;
import com.fk.rest.service.RestServiceProvider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The onboarding screens on the host: each test is a fresh install in a new process (AppHost) with
 * the replacement server and a few device contacts.
 */
abstract class OnboardingBase {

    /** The user's own number (India), as typed on the verification screen. */
    static final String NUMBER = "9845012345";

    AppHost host;

    @Before
    public void freshInstall() throws Exception {
        host = new AppHost();
        Context ctx = host.app;
        DeviceContactsProvider.addContact(ctx, "Ravi Kumar", "+91 98450 11111", true);
        DeviceContactsProvider.addContact(ctx, "Meena Iyer", "094480 22222", false);
        DeviceContactsProvider.addContact(ctx, "John Smith", "+1 202 555 0143", false);
        DeviceContactsProvider.addContact(ctx, "Mary Jones", "+1 415 555 0199", false);
        DeviceContactsProvider.addContact(ctx, "Emma Brown", "+44 20 7946 0958", false);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** The text of the last toast the app showed (its own toast layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the app until the screen on top is of the class (network replies may take a while). */
    Activity runUntil(Class<? extends Activity> screen) {
        Activity top = host.top();
        for (int i = 0; i < 10 && (top == null || top.getClass() != screen); i++) {
            top = host.run(3000);
        }
        return top;
    }

    Activity click(int id) {
        host.top().findViewById(id).performClick();
        return host.run(3000);
    }

    boolean visible(int id) {
        return host.top().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The phone rings from the number and the call is not taken. */
    Activity ring(String from) {
        TelephonyManager tm = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, from);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        return host.run(3000);
    }

    /** On the verification screen: types the number, taps Verify, and the verification call rings. */
    Activity verifyNumber(String number) {
        TextView input = host.top().findViewById(R.id.mobile_number);
        input.setText(number);
        click(R.id.init_verify);
        return ring(host.server.verificationNumber());
    }

    /** The user closes the app: each of its screens is finished. */
    void closeApp() {
        for (ActivityController<? extends Activity> c : host.activities) {
            c.get().finish();
        }
        host.run(1000);
    }

    /** The last splash screen the app showed. */
    Activity splash() {
        Activity found = null;
        for (ActivityController<? extends Activity> c : host.activities) {
            if (c.get() instanceof FkSplashActivity) found = c.get();
        }
        return found;
    }

    /** The screen the app showed before this one. */
    Activity screenBefore(Activity activity) {
        for (int i = 1; i < host.activities.size(); i++) {
            if (host.activities.get(i).get() == activity) return host.activities.get(i - 1).get();
        }
        return null;
    }

    private NetworkInfo network;

    void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    /** The app's server setting (as the host sets it) now names another address. */
    void pointAppAt(String url) {
        host.app.getSharedPreferences(RestServiceProvider.SERVER_PREFS, Context.MODE_PRIVATE).edit()
                .putString(RestServiceProvider.SERVER_URL_KEY, url).commit();
    }

    /** A signed-in account of the type on the device, with its user data (key, value, ...). */
    void addAccount(String name, String type, String... data) {
        Bundle userData = new Bundle();
        for (int i = 0; i < data.length; i += 2) userData.putString(data[i], data[i + 1]);
        AccountManager.get(host.app).addAccountExplicitly(new Account(name, type), null, userData);
    }

    /** The message of the last alert dialog shown. */
    static String shadowMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Sets the date in the register screen's date picker and confirms it. */
    Activity pickDate(int year, int month, int day) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog dialog = (DatePickerDialog) f.getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return host.run(3000);
    }

    /** Picks an item of the register screen's gender dialog (0 male, 1 female). */
    Activity pickGender(int item) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("dialog");
        shadowOf((AlertDialog) f.getDialog()).clickOnItem(item);
        return host.run(3000);
    }

    /** Another device signs this number up on the server: the number belongs to a known user. */
    void knownOnServer(String code, String number, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + "/signin").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String body = "{\"User\":{\"country_code\":\"" + code + "\",\"mobile_number\":\"" + number
                + "\",\"country_iso\":\"IN\",\"name\":\"" + name + "\",\"reg_type\":1},\"UserProfile\":{}}";
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
