package com.fk.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;

import com.app.fk.R;
import com.fk.util.MeasureHelper;

/**
 * Circular progress view that draws a background arc and a progress arc over the same square
 * bounds.
 */
public class FkArc extends View {

	private static final String TAG = FkArc.class.getSimpleName();

	/**
	 * Progress value that is ignored when set.
	 */
	private static int UNSET_PROGRESS = -1;
	private final int defaultStartAngle = -90;

	/**
	 * The paint for the back portion of the arc
	 */
	private Paint arcPaint;

	/**
	 * The paint for the progress portion of the arc
	 */
	private Paint progressPaint;

	/**
	 * The maximum value of the progress can be
	 */
	double max = 100;

	/**
	 * The current progress value
	 */
	double progress = 0;

	/**
	 * The width of the progress line for this chart
	 */
	private int progressWidth = 8;

	/**
	 * The bounds of the arc, used to set the size
	 * of the arc within our view
	 */
	private RectF arcBounds;

	/**
	 * The width of the arc
	 */
	private int arcWidth = 8;

	/**
	 * The angle to start drawing this arc from
	 */
	private int startAngle = 0;

	/**
	 * The angle through which to draw the arc (Max is 360)
	 */
	private int sweepAngle = 360;

	/**
	 * The rotated position of the arc (without moving the starting point)
	 */
	private int arcRotation = 0;

	/**
	 * Whether both arcs are drawn with rounded ends
	 */
	private boolean roundedEdges = true;

	/**
	 * Animation flag read from the layout attributes
	 */
	private boolean animated = false;

	/**
	 * Enable or disable the clockwise
	 */
	private boolean clockwise = true;

	/**
	 * Current sweep of the progress arc, in degrees. It is set from progress and max, then
	 * overwritten each frame by ArcSweepAnimation.
	 */
	double sweepProgress = 0;

	/**
	 * Reads the styled attributes and sets up the paints.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		Resources resources = getResources();
		float density = context.getResources().getDisplayMetrics().density;
		int foregroundColor = resources.getColor(R.color.progress_gray);

		// The default is scaled to pixels before the attribute read, so a missing width attribute
		// still gives a density-scaled width.
		progressWidth *= density;

		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FkArc, defStyle, 0);
			progressWidth = (int) attributes.getDimension(R.styleable.FkArc_barWidth, progressWidth);
			arcWidth = (int) attributes.getDimension(R.styleable.FkArc_baseWidth, arcWidth);
			startAngle = attributes.getInt(R.styleable.FkArc_dialStartAngle, startAngle);
			sweepAngle = attributes.getInt(R.styleable.FkArc_dialSweepAngle, sweepAngle);
			arcRotation = attributes.getInt(R.styleable.FkArc_dialRotation, arcRotation);
			roundedEdges = attributes.getBoolean(R.styleable.FkArc_roundEdges, roundedEdges);
			animated = attributes.getBoolean(R.styleable.FkArc_showAnimation, animated);
			clockwise = attributes.getBoolean(R.styleable.FkArc_sweepClockwise, clockwise);
			foregroundColor = attributes.getColor(R.styleable.FkArc_foregroundColor, foregroundColor);

			// Recycled only after every read. A read after recycle would throw.
			attributes.recycle();
		}

		// Check bounds of progress
		progress = (progress > max) ? max : progress;
		progress = (progress < 0) ? 0 : progress;

		// Clamp the sweep angle to 0..360.
		// 360 degree will be completing full circle.
		sweepAngle = (sweepAngle > 360) ? 360 : sweepAngle;
		sweepAngle = (sweepAngle < 0) ? 0 : sweepAngle;

		// Reset an out of range start angle to 0.
		startAngle = (startAngle > 360) ? 0 : startAngle;
		// For example, 400 or -30 both become 0.
		startAngle = (startAngle < 0) ? 0 : startAngle;

		arcPaint = new Paint();
		arcPaint.setColor(foregroundColor);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(arcWidth);
		// The shadow needs the software layer set below.
		arcPaint.setShadowLayer(6, 0, 6, getResources().getColor(R.color.app_light_theme_2));
		arcPaint.setDither(false);

		//To set hw acceleration to off for drawing arc for shadow layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressWidth);
		progressPaint.setShadowLayer(1, 0, 1, getResources().getColor(R.color.app_light_theme_2));
		progressPaint.setDither(false);

		// When false, the paints keep the Paint default cap (BUTT), while setRoundedEdges(false)
		// uses SQUARE.
		if (roundedEdges) {
			arcPaint.setStrokeCap(Paint.Cap.ROUND);
			progressPaint.setStrokeCap(Paint.Cap.ROUND);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// Mirroring around the arc centre turns clockwise drawing into counter-clockwise without
		// changing any angle.
		if (!clockwise)
			canvas.scale(-1, 1, arcBounds.centerX(), arcBounds.centerY());

		// Draw the arcs
		final int arcStart = startAngle - 90 + arcRotation;
		canvas.drawArc(arcBounds, arcStart, sweepAngle, false, arcPaint);
		// The progress arc shares the start point, so it grows over the background arc.
		canvas.drawArc(arcBounds, arcStart, (float) sweepProgress, false, progressPaint);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// The view is square, using the smaller of the two measured sides.
		int size = Math.min(measuredWidth, measuredHeight);
		setMeasuredDimension(MeasureHelper.resolveSize(widthMeasureSpec, size), MeasureHelper.resolveSize(heightMeasureSpec, size));

		// the arc occupies 94% of the size, with a 3% margin
		int width = size * 94 / 100;
		int padding = size * 3 / 100;

		// Set the bounds for our arc within the view
		arcBounds.set(padding, padding, padding + width, padding + width);
	}

	/**
	 * Scales the value by 10, with a minimum result of 3000.
	 */
	public double scaleProgress(double num) {
		// For example, 250 gives 3000 and 400 gives 4000.
		double result = 10 * num;
		if (result > 3000)
			return result;
		else
			return 3000;
	}

	/**
	 * Set the progress to a specific value, optionally animating the arc
	 * @param progress the new progress, between 0 and max
	 */
	private void setProgressInternal(double progress, boolean animate) {

		// Won't give an error, but doesn't make any sense for the user.
		if (progress == UNSET_PROGRESS) {
			// Only exactly -1 is ignored. Any other negative value is clamped to 0.
			return;
		}

		if (progress > max) {
			progress = max;
		}

		if (progress < 0) {
			progress = 0;
		}

		this.progress = progress;
		// For example, progress 25 with max 50 and sweep 360 gives 180 degrees.
		sweepProgress = (progress / this.max) * this.sweepAngle;

		if (animate) {
			// 1.2 s animation, started after 0.3 s
			Animation angleAnim = new ArcSweepAnimation(this, startAngle, sweepAngle, 1200);
			angleAnim.setStartOffset(300);
			angleAnim.setInterpolator(new AnticipateOvershootInterpolator());
			super.startAnimation(angleAnim);
		}
		// Without animation, the new sweep is drawn on the next frame.
		invalidate();
	}

	public void setMax(double max) {

		// Rounds up to 2, 5, 10, 20, 50, 100 or 200, or doubles the ceiling at 200 and above. For
		// example, 7.2 gives 10, 150 gives 200 and 250 gives 500. The current sweep is not
		// recomputed.
		if (Math.ceil(max) < 2)
			this.max = 2;
		else if (Math.ceil(max) >= 2 && Math.ceil(max) < 5)
			this.max = 5;
		else if (Math.ceil(max) >= 5 && Math.ceil(max) < 10)
			this.max = 10;
		else if (Math.ceil(max) >= 10 && Math.ceil(max) < 20)
			this.max = 20;
		else if (Math.ceil(max) >= 20 && Math.ceil(max) < 50)
			this.max = 50;
		else if (Math.ceil(max) >= 50 && Math.ceil(max) < 100)
			this.max = 100;
		else if (Math.ceil(max) >= 100 && Math.ceil(max) < 200)
			this.max = 200;
		else
			this.max = Math.ceil(max) * 2;

		Log.e("sss", "mMax " + this.max);
	}

	public void setProgress(double progress) {
		// Rounded up before clamping, and always animated. For example, 12.1 becomes 13.
		progress = Math.ceil(progress);
		setProgressInternal(progress, true);
	}

	public int getProgressWidth() {
		return progressWidth;
	}

	public void setProgressWidth(int progressWidth) {
		this.progressWidth = progressWidth;
		this.progressPaint.setStrokeWidth(progressWidth);
	}

	public int getArcWidth() {
		return arcWidth;
	}

	public void setArcWidth(int arcWidth) {
		this.arcWidth = arcWidth;
		this.arcPaint.setStrokeWidth(arcWidth);
	}

	public int getArcRotation() {
		return arcRotation;
	}

	public void setArcRotation(int arcRotation) {
		this.arcRotation = arcRotation;
	}

	public int getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(int startAngle) {
		// Not clamped to 0..360 here, unlike the value read from attributes.
		this.startAngle = startAngle;
	}

	public int getSweepAngle() {
		return sweepAngle;
	}

	public void setSweepAngle(int sweepAngle) {
		// Not clamped to 0..360 here, unlike the value read from attributes.
		this.sweepAngle = sweepAngle;
	}

	public void setRoundedEdges(boolean isEnabled) {
		this.roundedEdges = isEnabled;
		if (roundedEdges) {
			arcPaint.setStrokeCap(Paint.Cap.ROUND);
			progressPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		else {
			// Disabled edges use SQUARE caps, which extend each end by half the stroke width.
			arcPaint.setStrokeCap(Paint.Cap.SQUARE);
			progressPaint.setStrokeCap(Paint.Cap.SQUARE);
		}
	}

	public void setClockwise(boolean isClockwise) {
		this.clockwise = isClockwise;
	}

	public FkArc(Context context) {
		super(context);
		// arcBounds must exist before the first measure or draw, both of which write or read it.
		arcBounds = new RectF();
		initAttributes(context, null, 0);
	}

	public FkArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcBounds = new RectF();
		// fkArcStyle is the default style attribute for inflated arcs.
		initAttributes(context, attrs, R.attr.fkArcStyle);
	}

	public FkArc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		arcBounds = new RectF();
		initAttributes(context, attrs, defStyle);
	}
}
