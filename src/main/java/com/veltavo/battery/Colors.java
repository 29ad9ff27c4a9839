/*
 * Named color ints, each parsed once from a hex string when the class is initialized.
 * Color.parseColor reads six-digit strings as opaque RGB and eight-digit strings as ARGB, and it
 * throws IllegalArgumentException on a malformed string, which would fail class initialization.
 */
package com.veltavo.battery;

import android.graphics.Color;

public final class Colors {

	public static final int COLOR_BLUE_DARK          = Color.parseColor("#0099CC");
	public static final int COLOR_BLUE_LIGHT         = Color.parseColor("#59C8F8");
	public static final int COLOR_GREEN_DARK         = Color.parseColor("#AADA00");
	public static final int COLOR_GREEN              = Color.parseColor("#AADD00");
	/**
	 * With eight digits, the first two set the alpha and the remaining six set the RGB color.
	 */
	public static final int COLOR_GREEN_TRANSLUCENT  = Color.parseColor("#BBAADA00");
	public static final int COLOR_GREEN_TRANSLUCENT_LIGHT = Color.parseColor("#BBAADD00");
	public static final int COLOR_RED_TRANSLUCENT    = Color.parseColor("#BBFF3333");
	public static final int COLOR_RED_TRANSLUCENT_LIGHT   = Color.parseColor("#BBFF4444");
	public static final int COLOR_RED_DARK           = Color.parseColor("#CC0000");
	public static final int COLOR_RED_DEEP           = Color.parseColor("#DD2222");
	public static final int COLOR_RED                = Color.parseColor("#FF3333");
	public static final int COLOR_RED_LIGHT          = Color.parseColor("#FF4444");
	public static final int COLOR_ORANGE             = Color.parseColor("#FF8800");
	public static final int COLOR_ORANGE_LIGHT       = Color.parseColor("#FFBB33");
	/**
	 * These white entries differ only in their alpha digits.
	 */
	public static final int COLOR_WHITE_TRANSLUCENT  = Color.parseColor("#66FFFFFF");
	public static final int COLOR_WHITE_FAINT        = Color.parseColor("#11FFFFFF");
	public static final int COLOR_GRAY_DARKEST       = Color.parseColor("#252525");
	public static final int COLOR_GRAY_DARK          = Color.parseColor("#666666");
	public static final int COLOR_GRAY_DARKER        = Color.parseColor("#222222");
	public static final int COLOR_GRAY_LIGHT         = Color.parseColor("#CCCCCC");

}
