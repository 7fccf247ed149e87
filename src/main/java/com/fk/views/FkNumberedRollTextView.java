/*
 * Text view that rolls its displayed number from a start value to a target. setNumber picks both
 * values, and startAnimation runs a ValueAnimator, ignoring calls while animationState is 1. The
 * update listener writes each frame's text, resets the state to 0 at the end and calls
 * onEndListener. setNumber always selects the float path.
 */
package com.fk.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.text.DecimalFormat;

public class FkNumberedRollTextView extends TextView {

	private float startValue;

	private float targetValue;
	int animationState = 0;
	private long duration = 1200;
	private int animationMode = 2;
	static final int[] DIGIT_LIMITS = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
	DecimalFormat formatter;
	OnEndListener onEndListener = null;

	public FkNumberedRollTextView(Context context) {
		super(context);
	}

	public FkNumberedRollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FkNumberedRollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isAnimating() {
		return animationState == 1;
	}

	private void animateFloat() {
		ValueAnimator animator = ValueAnimator.ofFloat(startValue, targetValue);
		animator.setDuration(duration);
		animator.addUpdateListener(new FloatUpdateListener(this));
		animator.start();
	}

	private void animateInt() {

		ValueAnimator animator = ValueAnimator.ofInt((int) startValue, (int) targetValue);
		animator.setDuration(duration);
		animator.addUpdateListener(new IntUpdateListener(this));
		animator.start();
	}

	static int digitCount(int number) {

		int position = 0;
		// Example: 4321 exceeds 9, 99 and 999 but not 9999, so position ends at 3 and the count is
		// 4. Zero and negatives give 1.
		while (number > DIGIT_LIMITS[position]) {
			position++;
		}
		return position + 1;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// FloatUpdateListener formats each frame with this, so the float path expects the view to
		// have been inflated first.
		formatter = new DecimalFormat("#0.0#");
	}

	public void startAnimation() {
		if (!isAnimating()) {
			animationState = 1;
			if (animationMode == 1) {
				animateInt();
			}
			else {
				animateFloat();
			}
		}
	}

	public FkNumberedRollTextView setNumber(float number, boolean clearOnAnimationEndListener) {
		Log.e("ttt", "Incoming number : " + number);
		targetValue = number;
		// Example of the start value chosen below: 4321 has 4 digits, so it rolls from 4321 - 100
		// = 4221, while 600 rolls from 300.
		animationMode = 2;

		// Hard coded animation
		if (number > 1000)
			startValue = number - (float) Math.pow(10, (float) digitCount((int) number) - 2);
		else
			startValue = number / 2;

		if (clearOnAnimationEndListener)
			onEndListener = null;

		return this;
	}

	public void setOnEnd(OnEndListener onEndListener) {
		this.onEndListener = onEndListener;
	}
}
