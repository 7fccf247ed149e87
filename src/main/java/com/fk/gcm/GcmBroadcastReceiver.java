/*
 * Receives incoming GCM broadcasts and forwards each one to GcmIntentService in this package,
 * changing only its target component. It holds a wake lock until that service calls
 * completeWakefulIntent.
 */
package com.fk.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
	private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.e(TAG, "in onReceive : "+intent.toString());
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());

		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
	}
}
