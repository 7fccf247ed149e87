package com.fk.util;

import android.view.View;

/**
 * Measuring helpers for custom views.
 */
public class MeasureHelper {

	/**
	 * The size a view takes for the given measure spec when it wants the given size.
	 */
	public static int resolveSize(int measureSpec, int size) {
		return View.resolveSize(size, measureSpec);
	}
}
