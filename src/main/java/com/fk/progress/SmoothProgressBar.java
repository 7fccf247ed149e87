package com.fk.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin indeterminate progress bar: a coloured segment runs over a background drawable.
 */
public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateDrawable(new IndeterminateProgressDrawable());
    }

    /**
     * Sets the drawable drawn under the running segment.
     */
    public void setSmoothProgressDrawableBackgroundDrawable(Drawable background) {
        ((IndeterminateProgressDrawable) getIndeterminateDrawable()).setBackground(background);
    }
}
