package com.app.consts;

import com.app.fk.R;

/**
 * Attribute arrays of the app's custom views, as aapt makes them from res/values/attrs.xml.
 */
public final class Styleables {

	/** FkArc's attributes; FkArc reads them by their index in this array. */
	public static final int[] FkArc = R.styleable.FkArc;
}
