/*
 * Turns a touch on the video into a delayed link open. The first touch sets the activity's
 * isPlaying flag and posts OpenVideoLinkRunnable after 100 ms. Later touches are ignored until
 * that runnable clears the flag.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

    final VideoPlayTask holder;
    final PlayVideoCampaignActivity activity;
    final Handler handler;

    VideoTouchListener(
            VideoPlayTask holder,
            PlayVideoCampaignActivity activity,
            Handler handler){

        this.holder = holder;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {

        if (!this.holder.activity.isPlaying) {
            this.holder.activity.isPlaying = true;
            this.handler.postDelayed(new OpenVideoLinkRunnable(this), 100);
        }
        // Returning true consumes every touch event, whether or not a runnable was posted.
        return true;
    }
}
