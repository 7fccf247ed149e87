/*
 * Runs when the user-info send completes and chains the next step. It builds a campaign URL from
 * the manager using the stored context, the stored settings and an empty string, then starts a
 * GetVideoListTask with that URL.
 */
package com.app.pokktsdk;

import android.content.Context;

import com.app.storage.AppSettings;
import com.app.storage.Logger;

class UserInfoSentCallback implements TaskCallback {

    final PokktManager manager;
    final Context context;
    final AppSettings settings;

    UserInfoSentCallback(PokktManager manager, Context context, AppSettings settings) {
        this.manager = manager;
        this.context = context;
        this.settings = settings;
    }

    @Override
    public void onComplete() {

        Logger.logError("after complition of parsing data of SendUserInfo response, calling GetVideoListTask task");

        new GetVideoListTask(manager, this.context).execute(manager.buildCampaignUrl(this.context, this.settings, ""));
    }
}
