/*
 * Looks up the advertising ID on a background thread and stores it, with the limit-ad-tracking
 * flag, in the shared PokktManager.requestInfo. It then posts a UserInfoUiRunnable to the UI
 * thread. That runnable reads this thread's manager and context fields to fill the device fields.
 */
package com.app.pokktsdk;

import android.content.Context;

import com.app.storage.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdIdInitThread extends Thread {

    final PokktManager manager;
    final Context context;

    AdIdInitThread(PokktManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {

        // The lookup uses PokktManager.appContext, not the context passed to the constructor. That
        // stored context is read only later, by UserInfoUiRunnable.
        AdvertisingIdClient.Info adInfo = this.manager.fetchAdvertisingIdInfo(PokktManager.appContext);
        if (adInfo != null) {
            PokktManager.requestInfo.setAdvertisingId(adInfo.getId());
            PokktManager.requestInfo.setLimitedTracking(adInfo.isLimitAdTrackingEnabled());
        } else {
            PokktManager.requestInfo.setAdvertisingId("");
            PokktManager.requestInfo.setLimitedTracking(false);
        }

        Logger.logError("Inside run of Thread after gettng getAdvertisingIdThread :: ");

        // Device fields and updateHash run on the UI thread only after the advertising ID and
        // limitedTracking have been stored.
        this.manager.runOnUiThread(new UserInfoUiRunnable(this));
    }
}
