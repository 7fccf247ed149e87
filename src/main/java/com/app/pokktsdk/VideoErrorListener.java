/*
 * Handles a player error. It stops the view if it is playing, deletes the video record, reports a
 * failed result when the manager exists, and finishes the activity.
 */
package com.app.pokktsdk;

import android.media.MediaPlayer;

import com.app.storage.Logger;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayTask holder;
    final PlayVideoCampaignActivity activity;

    VideoErrorListener(VideoPlayTask holder, PlayVideoCampaignActivity activity){
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {

        // Any exception in these steps is logged and swallowed. Returning true tells MediaPlayer
        // the error was handled, so the completion listener is not invoked for this error.
        try {
            if (this.holder.videoView.isPlaying())
                this.holder.videoView.stopPlayback();
            Logger.logError("Error occured while playing video. Try again later.");
            PokktUtils.deleteVideoRecord(this.holder.activity);

            PokktManager manager = PokktManager.pokktManager;
            if (manager != null)
                manager.notifyVideoResult(false);

            this.holder.activity.finish();
        } catch(Exception ex) {
            Logger.logException(ex);
        }
        return true;
    }
}
