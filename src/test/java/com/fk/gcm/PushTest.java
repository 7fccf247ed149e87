/*
 * Drives push messaging end to end inside an AppHost. It covers the home screen's registration,
 * whose id must reach both the local registrar and the user the server sends back. It also covers
 * broadcasts shaped like GCM data messages, which must become notifications whose content intent
 * opens the screen the message type selects. The push helper clears the notification manager
 * before each delivery, so the notification it reads back belongs only to the message just sent.
 * Each test stops its host in a finally block, so a failed assertion still shuts it down.
 */
package com.fk.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.fk.activities.FkHomeActivity;
import com.fk.activities.FkPiggyBankActivity;
import com.fk.host.AppHost;
import com.fk.host.SignedInUser;
import com.fk.util.UserStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push (issue 11): registration from the home screen up to the server, and push messages delivered
 * as Android delivers them turned into notifications that open the screen for their type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void homeScreenRegistersAndSendsTheIdToTheServer() throws Exception {
        AppHost host = new AppHost();
        try {
            // Onboarding through the app ends on the home screen, which registers.
            assertEquals(FkHomeActivity.class, SignedInUser.signIn(host).getClass());
            // Registration and the request to the server run after the screen is up, so the host
            // is driven for up to 5 seconds before anything is read.
            host.run(5000);

            String regId = GcmRegistrar.getRegistrationId(host.app);
            assertFalse(regId.isEmpty());
            // The server's reply (the user with the id it stored) replaced the stored user.
            assertEquals(regId, UserStorage.getInstance(host.app).getPresentUser().user.gcm_reg_id);
        } finally {
            host.stop();
        }
    }

    @Test
    public void pushOpensTheScreenForItsType() throws Exception {
        AppHost host = new AppHost();
        try {
            Notification n = push(host, "earned_credit", "Credit earned", "You earned $0.10");
            assertEquals("Credit earned", shadowOf(n).getContentTitle().toString());
            assertEquals("You earned $0.10", shadowOf(n).getContentText().toString());
            // A notification that opens a back stack saves several intents; the home screen comes
            // first, so Back from the piggy bank lands on home.
            Intent[] screens = shadowOf(n.contentIntent).getSavedIntents();
            assertEquals(FkHomeActivity.class.getName(), screens[0].getComponent().getClassName());
            assertEquals(FkPiggyBankActivity.class.getName(), screens[1].getComponent().getClassName());

            n = push(host, "invite", "Invite friends", "Earn credit for each friend");
            screens = shadowOf(n.contentIntent).getSavedIntents();
            // An invite opens the home screen alone, with nothing stacked on it.
            assertEquals(1, screens.length);
            assertEquals(FkHomeActivity.class.getName(), screens[0].getComponent().getClassName());

            n = push(host, "app_update", "Update", "A new version is out");
            // An update push opens the app's page in the store instead of an activity.
            assertEquals("market://details?id=com.app.fk", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        } finally {
            host.stop();
        }
    }

    @Test
    public void unknownTypeOrEmptyPushPostsNothing() throws Exception {
        AppHost host = new AppHost();
        try {
            assertNull(push(host, "lottery", "Win", "Tap to win"));
            // A receive broadcast with no type, title or message.
            host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.app.fk"));
            host.run(1000);
            // Size 0 shows that neither the unknown type nor the empty message posted anything
            // after push cleared the manager.
            assertEquals(0, shadowOf(notificationManager(host)).size());
        } finally {
            host.stop();
        }
    }

    /** Delivers a data message to the app as GCM does and returns the notification it posts. */
    private static Notification push(AppHost host, String type, String title, String message) {
        // Clearing first keeps a notification from an earlier push from being mistaken for this
        // one's.
        notificationManager(host).cancelAll();
        host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.app.fk")
                .putExtra("from", "sender").putExtra("type", type).putExtra("title", title).putExtra("message", message));
        // Gives the receiver and any work it starts a second to post.
        host.run(1000);
        // The app's push notifications are read under id 1; null means nothing was posted.
        return shadowOf(notificationManager(host)).getNotification(1);
    }

    private static NotificationManager notificationManager(AppHost host) {
        return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
