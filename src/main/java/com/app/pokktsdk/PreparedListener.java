/*
 * When the media player has prepared the video, records its duration on the VideoPlayTask and sets
 * prepared, reports video event 6, and tells the shared manager, if one exists, that it is ready.
 */
package com.app.pokktsdk;

import android.media.MediaPlayer;

import com.app.storage.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayVideoCampaignActivity activity;
	final VideoPlayTask videoTask;
	
	PreparedListener(VideoPlayTask videoTask,  PlayVideoCampaignActivity activity) {
		this.videoTask = videoTask;
		this.activity = activity;		
	}
	
	@Override
	public void onPrepared( MediaPlayer mp) {
		videoTask.duration = videoTask.videoView.getDuration();
		
		Logger.logError("PlayVideoTask setOnPreparedListener duration :: " +videoTask. duration);
		// Once prepared is set, the polling loop in VideoPlayTask also ends on a negative position
		// or a position at or past the duration.
		videoTask.prepared = true;
		
		videoTask.activity.callVideoEventApi(6);
		
		PokktManager manager = PokktManager.pokktManager;
		if( manager!=null)
			manager.notifyReady();
	}
	
}
