/*
 * Posted to the UI thread by AdIdInitThread after the advertising ID has been stored. It fills
 * density, carrier, SDK version, model, language and API-version fields on the shared request info
 * using the parent thread's context.
 */
package com.app.pokktsdk;

import com.app.storage.DeviceInfo;
import com.app.storage.Logger;

class UserInfoUiRunnable implements Runnable {

    final AdIdInitThread parent;

    UserInfoUiRunnable(AdIdInitThread parent){
        this.parent = parent;
    }

    @Override
    public void run() {

        PokktManager.requestInfo.setScreenDensityCategory(DeviceInfo.getDensityName(this.parent.context));
        PokktManager.requestInfo.setCarrierName(DeviceInfo.getNetworkOperator(this.parent.context));
        PokktManager.requestInfo.setSdkVersion(PokktManager.sdkVersion);
        PokktManager.requestInfo.setDeviceModel(DeviceInfo.getDeviceName());
        PokktManager.requestInfo.setLanguage(DeviceInfo.getLanguage());
        // The API version is stored through setPage.
        PokktManager.requestInfo.setPage(DeviceInfo.getApiVersion());

        // updateHash is called only after every field above has been set.
        this.parent.manager.updateHash();
        Logger.logError("Inside run of runOnUiThread(new Runnable()");
    }
}
