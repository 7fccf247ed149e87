package com.app.pokktsdk;

import android.content.Context;

import com.app.storage.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdIdFetchThread extends Thread {

    final PokktManager manager;
    final Context context;

    AdIdFetchThread(PokktManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {

        // Runs the advertising-ID lookup on its own thread, using the context passed in.
        AdvertisingIdClient.Info adInfo = this.manager.fetchAdvertisingIdInfo(this.context);
        // When info is null, the ID is stored as empty and limitedTracking as false, overwriting any
        // earlier values. Otherwise limitedTracking takes the limit-ad-tracking flag.
        if (adInfo != null) {
            PokktManager.requestInfo.setAdvertisingId(adInfo.getId());
            PokktManager.requestInfo.setLimitedTracking(adInfo.isLimitAdTrackingEnabled());
        } else {
            PokktManager.requestInfo.setAdvertisingId("");
            PokktManager.requestInfo.setLimitedTracking(false);
        }

        Logger.logError("Inside run of Thread after gettng getAdvertisingIdThread 2 :: ");

    }
}
