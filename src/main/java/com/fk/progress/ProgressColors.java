/*
 * Draws the colours as equal vertical stripes across the bounds at alpha 80, rotated so the
 * leftmost stripe is colors[firstIndex]. IndeterminateProgressDrawable reads the colors array to
 * colour its running segment.
 */
package com.fk.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of SmoothProgressBar: the bar's colours side by side in equal stripes, faded.
 */
public class ProgressColors extends Drawable {

    final int[] colors;
    private final int firstIndex;
    private final Paint paint = new Paint();

    private ProgressColors(int[] colors, int firstIndex) {
        this.colors = colors;
        this.firstIndex = firstIndex;
        paint.setAlpha(80);
    }

    /**
     * Stripes of the given colours, starting with the one at firstIndex.
     */
    public static Drawable fromColors(int[] colors, int firstIndex) {
        return new ProgressColors(colors, firstIndex);
    }

    @Override
    public void draw(Canvas canvas) {
        // With an empty array nothing is drawn, which also keeps the division and the modulo below
        // off zero.
        if (colors.length == 0) return;
        Rect bounds = getBounds();
        float stripe = bounds.width() / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            // With 3 colours and firstIndex 1, the stripes run colors[1], colors[2], colors[0].
            paint.setColor(colors[(firstIndex + i) % colors.length]);
            // setColor also replaces the paint's alpha with the colour's own, so the fade is
            // applied again for each stripe.
            paint.setAlpha(80);
            canvas.drawRect(bounds.left + i * stripe, bounds.top, bounds.left + (i + 1) * stripe, bounds.bottom, paint);
        }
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
