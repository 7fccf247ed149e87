/*
 * Handles the end of playback. It marks the activity's videoStatus as 1, stops the view, cancels
 * the video task and gratifies the user. If the manager exists, it reports completion and a
 * successful result; it then calls the activity's onVideoCompletion.
 */
package com.app.pokktsdk;

import android.media.MediaPlayer;

import com.app.storage.Logger;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayTask holder;
    final PlayVideoCampaignActivity activity;

    VideoCompletionListener(VideoPlayTask holder, PlayVideoCampaignActivity activity){
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {

        // A value of 1 marks a finished video. The skip listener writes 2 to the same field.
        this.holder.activity.videoStatus = 1;
        Logger.logError("PlayVideoTask setOnCompletionListener position " + player.getCurrentPosition());
        Logger.logError("PlayVideoTask setOnCompletionListener duration " + player.getDuration());
        Logger.logError("PlayVideoTask setOnCompletionListener videoView Position " + this.holder.videoView.getCurrentPosition());
        Logger.logError("PlayVideoTask setOnCompletionListener videoView Position " + this.holder.videoView.isPlaying());
        Logger.logError("PlayVideoTask setOnCompletionListener ");
        // Stopping playback and cancelling the task come before gratifyUser and the notifications,
        // so the player is already stopped when they run.
        this.holder.videoView.stopPlayback();
        this.holder.activity.cancelVideoTask();
        this.holder.activity.gratifyUser();
        PokktManager manager = PokktManager.pokktManager;

        // PokktManager.pokktManager may be null. The notifications are then skipped, but
        // onVideoCompletion still runs.
        if (manager != null) {
            manager.notifyCompletion();
            manager.notifyVideoResult(true);
        }
        this.holder.activity.onVideoCompletion();
    }
}
