/*
 * On a skip click, it sets videoStatus to 2, cancels the video task and gratifies the user. It
 * then notifies the manager, when present, of dismissal and a failed result, and finishes the
 * activity.
 */
package com.app.pokktsdk;

import android.view.View;

class VideoSkipClickListener implements View.OnClickListener {

    final VideoPlayTask holder;
    final PlayVideoCampaignActivity activity;

    VideoSkipClickListener(VideoPlayTask holder, PlayVideoCampaignActivity activity){
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        this.holder.activity.videoStatus = 2;
        this.holder.activity.cancelVideoTask();
        this.holder.activity.gratifyUser();
        PokktManager manager = PokktManager.pokktManager;

        if (manager != null) {
            manager.notifyDismiss();
            manager.notifyVideoResult(false);
        }
        this.holder.activity.finish();
    }
}
