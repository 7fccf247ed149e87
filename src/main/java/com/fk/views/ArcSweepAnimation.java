/*
 * Animation that grows an FkArc's progress sweep over the set duration and redraws the arc on each
 * frame.
 */
package com.fk.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ArcSweepAnimation extends Animation {

	final FkArc arc;
	float fromAngle;
	float toAngle;
	public ArcSweepAnimation(FkArc arc, float fromAngle, float toAngle, long duration) {
		this.arc = arc;
		this.fromAngle = fromAngle;
		this.toAngle = toAngle;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: progress 50, max 100 and toAngle 360 at time 0.5 give a sweep of 90 degrees.
		arc.sweepProgress = (arc.progress / arc.max) * toAngle * interpolatedTime;
		arc.invalidate();
	}
}
