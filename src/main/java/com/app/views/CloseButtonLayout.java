package com.app.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Builds the close-button overlay in code; FILL_PARENT is deprecated, hence the warning
 * suppression.
 */
@SuppressWarnings("deprecation")
public class CloseButtonLayout {
	Context context;

	public CloseButtonLayout(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new tree on every call: a full-size image view under a button at the top right.
	 */
	public View createView() {
		RelativeLayout rlMain = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlMainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlMain.setLayoutParams(rlMainParams);

		ImageView button_bg_imageview = new ImageView(context);
		RelativeLayout.LayoutParams param_button_bg_imageview = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		param_button_bg_imageview.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param_button_bg_imageview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param_button_bg_imageview.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param_button_bg_imageview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Fixed ids let callers find these children in the returned tree.
		button_bg_imageview.setId(101);
		button_bg_imageview.setLayoutParams(param_button_bg_imageview);
		rlMain.addView(button_bg_imageview);

		Button closeButton = new Button(context);
		RelativeLayout.LayoutParams closeButtonParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButton.setId(102);
		closeButton.setLayoutParams(closeButtonParam);
		closeButton.setText("Close");
		// Added last so it draws over the image view.
		rlMain.addView(closeButton);

		return rlMain;
	}

}
