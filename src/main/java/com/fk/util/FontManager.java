package com.fk.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the app's text, by role. No font files ship with the app, so the roles are served
 * by the system's sans-serif families: regular, light, medium and bold.
 */
public class FontManager {

	public static final int FONT_REGULAR = 0;
	public static final int FONT_LIGHT = 1;
	public static final int FONT_MEDIUM = 2;
	public static final int FONT_BOLD = 3;

	/* Roles, each served by one of the families above */
	public static final int defaultFont = FONT_REGULAR;
	public static final int BODY = FONT_REGULAR;
	public static final int FONT_BODY = FONT_REGULAR;
	public static final int FONT_SECONDARY = FONT_REGULAR;
	public static final int SUBTITLE_FONT = FONT_REGULAR;
	public static final int TYPEFACE_PRIMARY = FONT_REGULAR;
	public static final int TYPEFACE_SECONDARY = FONT_LIGHT;
	public static final int TITLE = FONT_MEDIUM;
	public static final int FONT_TITLE = FONT_MEDIUM;
	public static final int TITLE_FONT = FONT_MEDIUM;
	public static final int FONT_PRIMARY = FONT_MEDIUM;
	public static final int BUTTON = FONT_MEDIUM;
	public static final int FONT_ACCENT = FONT_BOLD;
	public static final int LETTER_FONT = FONT_BOLD;

	private static final Typeface[] typefaces = new Typeface[4];

	/**
	 * The typeface for a key above, made once and kept.
	 */
	public static Typeface getTypeface(int font, Context context) {
		if (typefaces[font] == null) {
			switch (font) {
				case FONT_LIGHT:
					typefaces[font] = Typeface.create("sans-serif-light", Typeface.NORMAL);
					break;
				case FONT_MEDIUM:
					typefaces[font] = Typeface.create("sans-serif-medium", Typeface.NORMAL);
					break;
				case FONT_BOLD:
					typefaces[font] = Typeface.DEFAULT_BOLD;
					break;
				default:
					typefaces[font] = Typeface.create("sans-serif", Typeface.NORMAL);
					break;
			}
		}
		return typefaces[font];
	}
}
