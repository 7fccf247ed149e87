package com.fk.credits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adserver.AdServer;
import com.app.fk.R;
import com.fk.host.AppHost;
import com.fk.host.DeviceContactsProvider;
import com.fk.services.FkBackgroundService;
import com.fk.util.FkUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host for the credits and info screens: a fresh install (the app's singletons and the SDK's
 * statics cleared, as in a new process) with a few device contacts, the replacement server, and
 * the SDK's ad-server stand-in on 127.0.0.1.
 */
abstract class CreditsTestBase {

    AppHost host;
    AdServer adServer;
    private NetworkInfo network;

    @Before
    public void freshInstall() throws Exception {
        host = new AppHost();
        adServer = host.adServer;
        DeviceContactsProvider.addContact(host.app, "Asha", "+91 98450 12345", true);
        DeviceContactsProvider.addContact(host.app, "Bob", "+1 202 555 0143", false);
        DeviceContactsProvider.addContact(host.app, "Carol", "+1 415 555 0199", false);
        DeviceContactsProvider.addContact(host.app, "Dan", "+44 20 7946 0958", false);
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Starts the screen as the app starts its screens and runs until it settles. */
    Activity open(Class<? extends Activity> screen) {
        host.app.startActivity(new Intent(host.app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.run(3000);
    }

    /** Closes the screen on top and runs until the one below is back. */
    Activity back() {
        host.top().finish();
        return host.run(1500);
    }

    /** Runs the app until the condition holds (at most 15 s). */
    void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            host.run(200);
        }
    }

    /** Idles the main looper only: what the app posted runs, nothing it starts is handed on yet. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app asked for (taken off the queue, so the host does not start it). */
    Intent nextActivity() {
        return shadowOf(host.app).getNextStartedActivity();
    }

    /** The background-service operation of the next service start the app asked for, or -1. */
    int nextServiceOp() {
        Intent service = shadowOf(host.app).peekNextStartedService();
        return service == null ? -1 : service.getIntExtra(FkBackgroundService.BACKGROUND_SERVICE_KEY, -1);
    }

    void setOnline(boolean online) {
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The text of the last toast the app showed (its own toast layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The app's dialog last shown (FkUtils.createDialogView): its title and message lines. */
    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return text(dialog.findViewById(R.id.dialog_bg), R.id.dialog_content_1) + " / "
                + text(dialog.findViewById(R.id.dialog_bg), R.id.dialog_content_2);
    }
}
