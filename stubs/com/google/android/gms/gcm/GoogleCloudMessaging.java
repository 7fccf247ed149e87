package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' cloud messaging client: register gives a registration id
 * made for this install and the senders; getMessageType reads the type of a received message
 * intent. Messages come in through the app's own receiver, so nothing is delivered from here.
 */
public class GoogleCloudMessaging
{
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException
	{
		if (senderIds == null || senderIds.length == 0)
		{
			throw new IOException("No sender id");
		}
		SharedPreferences prefs = context.getSharedPreferences("gms.gcm", Context.MODE_PRIVATE);
		String installId = prefs.getString("install_id", null);
		if (installId == null)
		{
			installId = UUID.randomUUID().toString();
			prefs.edit().putString("install_id", installId).commit();
		}
		String key = installId + ":" + String.join(",", senderIds);
		return UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString();
	}

	/** The received message's type, null when the intent is not a received message. */
	public String getMessageType(Intent intent)
	{
		if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
		{
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
