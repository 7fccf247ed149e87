package com.app.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * Builds the video screen in code, with fixed ids 91 to 94 on its children.
 */
@SuppressWarnings("deprecation")
public class SkipVideoLayout {
	Context context;

	public SkipVideoLayout(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new tree on each call. The skip button and skip text share the bottom-left corner
	 * and both start GONE, so neither shows until code makes one visible.
	 */
	public View createView() {
		RelativeLayout rlMain = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlMainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlMain.setLayoutParams(rlMainParams);

		VideoView videoView = new VideoView(context);
		RelativeLayout.LayoutParams videoViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The video fills the parent, and the other children sit over its corners.
		videoView.setId(91);
		videoView.setLayoutParams(videoViewParam);

		TextView timmerText = new TextView(context);
		RelativeLayout.LayoutParams timerTextParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		timerTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timerTextParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		timmerText.setLayoutParams(timerTextParam);
		timmerText.setTextColor(Color.WHITE);
		timmerText.setId(92);

		Button skip_button = new Button(context);
		RelativeLayout.LayoutParams skipButtonParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		skipButtonParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		skipButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		skip_button.setLayoutParams(skipButtonParam);
		skip_button.setText("Skip");
		skip_button.setTextColor(Color.WHITE);
		skip_button.setId(93);
		skip_button.setVisibility(View.GONE);

		TextView skip_text = new TextView(context);
		RelativeLayout.LayoutParams skipTextParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		skipTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		skipTextParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		skip_text.setLayoutParams(skipTextParam);
		skip_text.setTextColor(Color.WHITE);
		skip_text.setId(94);
		skip_text.setVisibility(View.GONE);

		// Order matters: the video is added first so the later children draw on top of it.
		rlMain.addView(videoView);
		rlMain.addView(timmerText);
		rlMain.addView(skip_button);
		rlMain.addView(skip_text);

		return rlMain;
	}

}
