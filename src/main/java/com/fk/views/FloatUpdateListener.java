/*
 * Update listener for the float animation. It writes each frame through the view's #0.0#
 * formatter, so 300 shows as 300.0. Once the fraction reaches 1, it clears the animating state and
 * notifies any end listener.
 */
package com.fk.views;

import android.animation.ValueAnimator;

class FloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final FkNumberedRollTextView textView;

	FloatUpdateListener(final FkNumberedRollTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		final String updateValue = animation.getAnimatedValue().toString();
		float value = Float.parseFloat(updateValue);
		textView.setText(textView.formatter.format(value));

		if (animation.getAnimatedFraction() >= 1) {
			textView.animationState = 0;
			if (textView.onEndListener != null) {
				textView.onEndListener.onEnd();
			}
		}
	}
}
