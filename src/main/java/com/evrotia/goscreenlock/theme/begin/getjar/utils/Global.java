/*
 * Holds the screen size that the layout code reads and formats the current date or time in a
 * context's locale.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen size that the layout scales from, set by RootView before LPConstant is used.
 */
public class Global {

	/**
	 * Stays zero until RootView's constructor copies the display's pixel width in.
	 */
	public static int sScreenWidth = 0;
	public static int sScreenHeight = 0;

	/**
	 * The current date or time in the given SimpleDateFormat pattern, in the context's locale.
	 */
	@SuppressWarnings("deprecation")
	public static String getDateTime(String format, Context context) {
		// A new formatter is built on each call, so a changed pattern or locale applies at once;
		// the deprecated locale field is read directly, hence the suppression.
		return new SimpleDateFormat(format, context.getResources().getConfiguration().locale)
				.format(new Date());
	}
}
