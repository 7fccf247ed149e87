package com.app.views;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressWebLayout {
	Context context;

	public ProgressWebLayout(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new tree: a full-size web view with a horizontal progress bar across its top.
	 */
	public View createView() {
		RelativeLayout rlMain = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlMainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlMain.setLayoutParams(rlMainParams);
		
		
		// Passing the horizontal style attribute gives a bar rather than the default spinner.
		ProgressBar progressbar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressbar.setLayoutParams(lparam);
		
		progressbar.setVisibility(View.VISIBLE);
		progressbar.setId(18);

		WebView webView = new WebView(context);
		RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		webView.setId(17);
		webView.setLayoutParams(webViewParam);
		
		rlMain.addView(webView);
		// Added after the web view so the bar draws over the page.
		rlMain.addView(progressbar);

		return rlMain;
	}
}
