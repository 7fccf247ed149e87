/*
 * Runs 100 ms after a touch on the video, posted by VideoTouchListener. When the activity has a
 * click URL, it stops playback, opens the URL through an ACTION_VIEW intent and reports video
 * event 9.
 */
package com.app.pokktsdk;

import android.content.Intent;
import android.net.Uri;

class OpenVideoLinkRunnable implements Runnable {

    final VideoTouchListener touchListener;

    OpenVideoLinkRunnable(VideoTouchListener touchListener){
        this.touchListener = touchListener;
    }

    @Override
    public void run() {

        // Clearing isPlaying first re-arms VideoTouchListener, whether or not a URL is set, so a
        // later touch can post this runnable again.
        this.touchListener.holder.activity.isPlaying = false;
        if(PokktUtils.isNotEmpty(this.touchListener.holder.activity.videoClickUrl)) {

            this.touchListener.holder.videoView.stopPlayback();
            this.touchListener.holder.prepared = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.touchListener.holder.activity.videoClickUrl));
            this.touchListener.holder.activity.startActivity(intent);
            this.touchListener.holder.activity.callVideoEventApi(9);
        }
    }
}
