/*
 * Handles GCM intents forwarded by GcmBroadcastReceiver on the IntentService worker thread.
 * onHandleIntent checks the message type. Only for regular messages does it pass the type, title
 * and message extras to showNotification, which maps the type to the activities the notification
 * opens and posts it. Send-error and deleted messages are accepted but cause no work. When the
 * call returns normally, the wake lock taken by the receiver is released, whichever branch ran.
 */
package com.fk.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.fk.R;
import com.fk.activities.FkHomeActivity;
import com.fk.activities.FkPiggyBankActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService
{
	private static final String TAG = GcmIntentService.class.getSimpleName();
	private NotificationManager notificationManager;

	public GcmIntentService()
	{
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type; only regular messages
			 * are handled.
             */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
				showNotification(extras.getString("type"), extras.getString("title"), extras.getString("message"));
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	/**
	 * Put the GCM message into a notification and post it.
	 */
	private void showNotification(String type, String title, String message)
	{
		Intent notificationIntent = null;
		Intent[] intentArray = null;

		Log.e(TAG,"type : "+type);
		Log.e(TAG,"title : "+title);
		Log.e(TAG,"msg : "+message);

		// All three extras must be present, or nothing is posted. A type outside the six cases
		// leaves notificationIntent null, so nothing is posted then either.
		if ((title != null) && (type != null) && (message != null))
		{
			switch (type)
			{
				case "earned_credit":
					notificationIntent = new Intent(this, FkPiggyBankActivity.class);
					// earned_credit opens two activities: the home screen first, then the piggy
					// bank on top of it, so going back from the piggy bank lands on home.
					Intent homeIntent = new Intent(this, FkHomeActivity.class);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentArray = new Intent[]{homeIntent,notificationIntent};
					break;
				case "invite":
					notificationIntent = new Intent(this, FkHomeActivity.class);
					intentArray = new Intent[]{notificationIntent};
					break;
				case "new_offers":
					notificationIntent = new Intent(this, FkHomeActivity.class);
					intentArray = new Intent[]{notificationIntent};
					break;
				case "engage":
					notificationIntent = new Intent(this, FkHomeActivity.class);
					intentArray = new Intent[]{notificationIntent};
					break;
				case "promotional":
					notificationIntent = new Intent(this, FkHomeActivity.class);
					intentArray = new Intent[]{notificationIntent};
					break;
				case "app_update":
					// app_update opens the app's store listing through a market URI instead of an
					// activity inside this app.
					notificationIntent = new Intent(Intent.ACTION_VIEW);
					notificationIntent.setData(Uri.parse("market://details?id=com.app.fk"));
					intentArray = new Intent[]{notificationIntent};
					break;
			}

			notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

			if (notificationIntent != null)
			{
				// setFlags replaces any flags already on the target intent. For earned_credit the
				// target is the last intent in the array, so homeIntent keeps its NEW_TASK flag.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// Pending intent
				PendingIntent intent = PendingIntent.getActivities(this, 0, intentArray, PendingIntent.FLAG_CANCEL_CURRENT);

				// Build notification
				NotificationCompat.Builder builder;
				builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.app).setContentTitle(title)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
						.setContentText(message).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				builder.setContentIntent(intent);

				// Every post uses the fixed id 1, so each new notification replaces the one still
				// shown from an earlier message.
				notificationManager.notify(1, builder.build());
			}
		}
	}
}
