/*
 * Update listener for the int animation. It shows each frame's integer as plain text. Once the
 * animated fraction reaches 1, it clears the view's animating state and calls any end listener.
 */
package com.fk.views;

import android.animation.ValueAnimator;

class IntUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final FkNumberedRollTextView textView;

	IntUpdateListener(final FkNumberedRollTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		final String updateValue = animation.getAnimatedValue().toString();
		textView.setText(updateValue);

		if (animation.getAnimatedFraction() >= 1) {
			textView.animationState = 0;
			if (textView.onEndListener != null) {
				textView.onEndListener.onEnd();
			}
		}
	}
}
