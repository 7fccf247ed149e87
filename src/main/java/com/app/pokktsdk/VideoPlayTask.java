/*
 * Plays the activity's video in a VideoView while a background loop polls the playback position
 * about every 250 ms and publishes it. On the UI thread, each position updates the activity's
 * watch time, the countdown title and the skip controls. The constructor attaches the prepared,
 * completion, touch, error and skip listeners, which share duration and prepared with the loop.
 * The loop ends at the video's end, on an exception or on cancellation, and onCancelled stops
 * playback.
 */
package com.app.pokktsdk;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

import com.app.storage.Logger;

class VideoPlayTask extends AsyncTask<Void, Integer, String> {
	
	final PlayVideoCampaignActivity activity;

	VideoView videoView;
	/**
	 * Milliseconds; 0 until PreparedListener or the loop reads it from the view.
	 */
	int duration = 0;
	/**
	 * Start offset in milliseconds, applied with seekTo before playback starts.
	 */
	int seekPosition = 0;
	
	/**
	 * Set by PreparedListener; until then the loop skips its negative and past-duration checks.
	 */
	boolean prepared = false;

	protected String playVideo( Void... params) {
		Logger.logError("PlayVideoTask doInBackground start");
		
		// Seeking before start() resumes from seekPosition, which is 0 for a fresh play.
		videoView.seekTo( seekPosition);
        videoView.start();
		
		Logger.logError("Inside doInBackground:  PlayVideoTask class ");
		int current = 0;
		// poll the playback position until the video ends
		do {
			try {
				// Re-read while not positive, because the duration can be unknown before the video
				// is prepared.
				if( duration <=0) {
					duration = videoView.getDuration();					
				}
				current = videoView.getCurrentPosition();
								
				Logger.logError("PlayVideoTask doInBackground video current position is " + current + " and duration is " + duration );

				publishProgress(current);

				// An exact match with a known duration ends the loop even before prepared is set.
				if( current != 0 && duration !=0 && current==duration) {
					Logger.logError("PlayVideoTask doInBackground break called" );
					break;
				}
				// After preparation, a negative position or one at or past the duration ends the
				// loop.
				if( prepared ) {
					if( current < 0) {
						break;
					} else if( current >= duration) {
						break;
					}
				}
				// stop when cancelled (skip, back, pause), and poll about every 250 ms
				if( isCancelled()) {
					break;
				}
				// cancel(true) interrupts this sleep; the catch then logs the interruption and
				// ends the loop.
				Thread.sleep(250);
			} catch (Exception e) {
				Logger.logException(e);
				break;
			}

		} while (true);
		 
		Logger.logError("PlayVideoTask doInBackground completed, current :: " + current + " ,duration :: " + duration );

		return null;		
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if( videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}

	protected void onPlaybackFinished(String videoCompleted) {
		Logger.logError("PlayVideoTask onPostExecute :: " + videoCompleted );
	}

	protected void updateProgress( Integer... values) {
		super.onProgressUpdate(values);
		activity.watchTimeMs = values[0];
		
		// Example: duration 30000 and watch time 12500 give 17500 / 1000 = 17 seconds; a negative
		// value is clamped to 0.
		int second = (duration - activity.watchTimeMs)/1000;
		if( second < 0) {
			second = 0;
		}
		
		activity.titleView.setText("Video ends in " + second + " seconds");

		// skipOffset is in seconds. Example: offset 5 and watch time 3200 show "You can skip video
		// in 1 seconds"; from 5000 ms the info text hides and the action button appears.
		if( activity.skipAllowed && activity.skipOffset>=0) {
			if( activity.watchTimeMs>0 && duration > 0) {
				if( activity.watchTimeMs >= (activity.skipOffset * 1000) ) {
					activity.infoView.setVisibility(View.GONE);					
					activity.actionButton.setVisibility(View.VISIBLE);
				} else {
					activity.infoView.setVisibility(View.VISIBLE);
					activity.infoView.setText("You can skip video in "+ ((activity.skipOffset * 1000)-activity.watchTimeMs)/1000 + " seconds");
					activity.actionButton.setVisibility(View.GONE);					
				}
			}		
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return playVideo(params);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(String result) {
		onPlaybackFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer[] values) {
		updateProgress(values);
	}
	
	/**
	 * Must be built on a thread with a Looper, because new Handler() binds to the current thread.
	 * Listener setup is wrapped in try, so a failure is logged rather than thrown.
	 */
	VideoPlayTask( PlayVideoCampaignActivity activity, int seekPosition) {
		super();
		this.activity = activity;

		videoView = (VideoView) activity.findViewById(91);
		
		Uri uri = Uri.parse( activity.videoUrl);
		if( videoView != null)
			videoView.setVideoURI(uri);
		
		this.seekPosition = seekPosition;
		
		Logger.logError("Inside PlayVideoTask: before PlayVideoTask class ");
		try {
			videoView.setOnPreparedListener( new PreparedListener(this, activity));
			
			videoView.setOnCompletionListener( new VideoCompletionListener(this, activity));

			// for handling the tap in video view
			Handler mHandler = new Handler();
			videoView.setOnTouchListener( new VideoTouchListener(this, activity, mHandler));	

			// for handling the video error
			videoView.setOnErrorListener( new VideoErrorListener(this, activity));
					
			// The skip listener is attached only when skipping is allowed.
			if( activity.skipAllowed) {
				activity.actionButton.setOnClickListener( new VideoSkipClickListener(this, activity));
			}
		} catch (Exception e) {
			Logger.logException(e);
		}		
	}
}
