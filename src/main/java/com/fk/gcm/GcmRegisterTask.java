/*
 * Runs GCM registration off the UI thread for FkHomeActivity. doInBackground delegates to
 * registerDevice, which uses the GoogleCloudMessaging instance held statically in GcmRegistrar and
 * returns a status text. onPostExecute only logs that text, so callers see success only through
 * the stored id and the posted runnable.
 */
package com.fk.gcm;

import android.os.AsyncTask;
import android.util.Log;

import com.fk.activities.FkHomeActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers on a background thread. On success it saves the id and has the activity send it to the
 * server on the UI thread.
 */
final class GcmRegisterTask extends AsyncTask<String, Void, String> {
    final FkHomeActivity activity;

    GcmRegisterTask(FkHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {

        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        logResult(msg);
    }

    protected String registerDevice(String... params)
    {
        String msg = "";

        try
        {
            // The instance is created lazily and kept in the static field, so later registrations
            // reuse it.
            if (GcmRegistrar.gcmInstance == null)
            {
                GcmRegistrar.gcmInstance = GoogleCloudMessaging.getInstance(activity);
            }

            String id =  GcmRegistrar.gcmInstance.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + id;
            Log.e(GcmRegistrar.TAG, "register in bg :  "+msg);
            GcmRegistrar.storeRegistrationId(activity, id);
            activity.runOnUiThread(new GcmRegisteredRunnable(activity));
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
            Log.e(GcmRegistrar.TAG, "register in bg exception :  "+msg);
        }

        return msg;
    }


    protected void logResult(String msg) {
        Log.e(GcmRegistrar.TAG, "onPostExecute :  "+msg);
    }
}
