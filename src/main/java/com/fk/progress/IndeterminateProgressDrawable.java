/*
 * Draws an indeterminate progress animation: the background fills the bounds, then a segment one
 * third of the bar wide slides fully across once every PASS_MS. start schedules run every
 * FRAME_MS, and run invalidates so that draw recomputes the position from the time since start.
 * run reschedules only while running, so stop ends the loop. The colour steps to the next of a
 * ProgressColors background's colours on each pass.
 */
package com.fk.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The running segment of SmoothProgressBar. Each pass across the bar takes the next colour of the
 * background's colours.
 */
public class IndeterminateProgressDrawable extends Drawable implements Animatable, Runnable {

    private static final long PASS_MS = 1200;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background;
    private long startTime;
    private boolean running;
    /**
     * The last index draw computed; it stays unchanged while the background has no colours.
     */
    private int colorIndex;

    void setBackground(Drawable background) {
        this.background = background;
        invalidateSelf();
    }

    /**
     * Index of the colour the segment is drawn in.
     */
    public int getColorIndex() {
        return colorIndex;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int[] colors = background instanceof ProgressColors ? ((ProgressColors) background).colors : null;
        if (colors != null && colors.length > 0) {
            // The number of completed passes picks the colour: with 3 colours, 2500 ms is pass 2
            // and so index 2, and 3600 ms wraps to 0.
            colorIndex = (int) (elapsed / PASS_MS) % colors.length;
        }
        paint.setColor(colors != null && colors.length > 0 ? colors[colorIndex] : Color.DKGRAY);
        float fraction = (elapsed % PASS_MS) / (float) PASS_MS;
        float width = bounds.width() / 3f;
        // The segment travels the bar's width plus its own, so it enters and leaves fully: width
        // 300 gives a 100 segment, and fraction 0.5 puts left at -100 + 200 = 100.
        float left = bounds.left - width + fraction * (bounds.width() + width);
        canvas.drawRect(left, bounds.top, left + width, bounds.bottom, paint);
    }

    @Override
    public void start() {
        // A second start neither resets the timing nor queues a second frame loop.
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
