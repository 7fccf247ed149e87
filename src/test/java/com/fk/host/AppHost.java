package com.fk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import com.app.adserver.AdServer;
import com.app.pokktsdk.PokktManager;
import com.app.storage.AppSettings;
import com.app.storage.VideoPrefs;
import com.facebook.Session;
import com.fk.FkApplication;
import android.support.v4.content.LocalBroadcastManager;
import com.fk.call.CallManager;
import com.fk.payment.PaymentConfigProvider;
import com.fk.rest.service.RestServiceProvider;
import com.fk.server.FkServer;
import com.fk.util.ContactPhotoCache;
import com.fk.util.FacebookLoginManager;
import com.fk.util.GooglePlusLogin;
import com.fk.util.FkUtils;
import com.fk.util.PopupMenuHelper;
import com.fk.util.UserStorage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app's host on Robolectric, for the start command and the tests: it does what the device and
 * Android would. It grants the manifest's permissions (as installing a target-22 app does), holds
 * the device's contacts and call log (DeviceContactsProvider), runs the replacement server and the
 * ad-server stand-in on 127.0.0.1 with the settings that point the app at them, launches the
 * launcher activity, and hands each activity and service intent the app starts to its class while
 * idling the main looper.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final FkServer server;
    public final AdServer adServer;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Called with each screen the host brings up. */
    public ScreenListener screenListener;
    private final Map<Activity, Activity> callers = new HashMap<>();

    public interface ScreenListener {
        void onScreen(Activity activity);
    }

    public AppHost() throws Exception {
        this(null);
    }

    /** As AppHost(), with the server's data files in serverData taking the place of those of the same name. */
    public AppHost(File serverData) throws Exception {
        newProcess();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts;call_log");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        server = FkServer.start(0, serverData);
        app.getSharedPreferences(RestServiceProvider.SERVER_PREFS, Context.MODE_PRIVATE).edit()
                .putString(RestServiceProvider.SERVER_URL_KEY, server.baseUrl()).commit();
        adServer = AdServer.start(0);
        System.setProperty("adserver.url", adServer.baseUrl());
    }

    /**
     * Each test is a new process of the app: the singletons an earlier test left (holding its
     * contexts and receivers) are dropped, and the call-state listener is registered again as
     * FkApplication.onCreate does.
     */
    private void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] { UserStorage.class, FkUtils.class, CallManager.class, PopupMenuHelper.class,
                ContactPhotoCache.class, PaymentConfigProvider.class, LocalBroadcastManager.class,
                FacebookLoginManager.class, GooglePlusLogin.class, AppSettings.class, VideoPrefs.class }) {
            clearStatic(c, c == LocalBroadcastManager.class ? "mInstance" : "instance");
        }
        clearStatic(Session.class, "activeSession");
        clearStatic(FkApplication.class, "pokktManager");
        clearStatic(PokktManager.class, "pokktManager");
        FacebookLoginManager.loginInProgress = false;
        FkUtils.permissionGranted = false;
        // the device's id, which the SDK sends when the phone's device id is refused to it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        CallManager.getInstance().listen(app);
    }

    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    public void stop() {
        server.stop();
        adServer.stop();
        System.clearProperty("adserver.url");
    }

    /** Starts the launcher activity named by the manifest and runs the app until it settles. */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return run(3000);
    }

    /** The screen on top. */
    public Activity top() {
        ActivityController<? extends Activity> c = topController();
        return c == null ? null : c.get();
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return activities.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = topController();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (previous != null && !previous.get().isFinishing()) previous.pause().stop();
            callers.put(controller.get(), previous == null ? null : previous.get());
            activities.add(controller);
            if (screenListener != null) screenListener.onScreen(controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> topControllerOrFinishing() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isDestroyed()) return activities.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the app for up to maxMs of real time: idles the main looper (its clock runs with it),
     * runs the services and starts the activities the app asks for, and returns the screen on top
     * once nothing has happened for a while.
     */
    public Activity run(long maxMs) {
        ShadowApplication shadowApp = shadowOf(app);
        long end = System.currentTimeMillis() + maxMs;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                startService(service);
                busy = true;
            }
            // Robolectric hands back the latest first: the screens start in the order the app started them
            List<Intent> started = new ArrayList<>();
            Intent activity;
            while ((activity = shadowApp.getNextStartedActivity()) != null) {
                started.add(0, activity);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(intent);
                    busy = true;
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                Activity finished = c.get();
                if (finished.isFinishing() && !finished.isDestroyed()) {
                    boolean wasTop = c == topControllerOrFinishing();
                    c.pause().stop().destroy();
                    Activity caller = callers.get(finished);
                    if (caller != null && !caller.isFinishing()) {
                        try {
                            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                        } catch (RuntimeException notForResult) {
                        }
                    }
                    ActivityController<? extends Activity> below = topController();
                    if (wasTop && below != null) below.restart().resume();
                    busy = true;
                }
            }
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 600) break;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return top();
    }

    /** Draws the activity's window into a PNG (needs GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        if (v.getWidth() == 0) return;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
