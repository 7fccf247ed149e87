/*
 * Mirrors web page load progress on the coin screen's progress bar. A hidden bar is shown again
 * when progress arrives, its value is updated, and it is hidden once progress equals
 * screen.progressMax.
 */
package com.app.pokktsdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.app.storage.Logger;

class ProgressChromeClient extends WebChromeClient {
	
	final GetCoinScreen screen;
	
	ProgressChromeClient(GetCoinScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		Logger.logError("GetCoinScreen:: WebChromeClient onProgressChanged ...");

		if(screen.progressBar.getVisibility() == ProgressBar.GONE) {
			screen.progressBar.setVisibility( ProgressBar.VISIBLE);
		}

		updateProgress(progress);
		
		// This is an exact match, so the bar hides only when progress reaches 100.
		if (progress == screen.progressMax) {
			screen.progressBar.setVisibility(View.GONE);
		}

		super.onProgressChanged(view, progress);
	}

	public void updateProgress(int progress) {
		screen.progressBar.setProgress(progress);
	}
}
