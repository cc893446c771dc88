package com.norrora.android.commom.colorfilter;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Builds the filters that tint icons, such as the follow and following icons, to one color.
 */
public final class ColorFilterUtil {

	private ColorFilterUtil() {
	}

	/**
	 * Paints every opaque pixel of the drawable in the given color, keeping its shape.
	 */
	public static ColorFilter createColorFilter(int color) {
		// SRC_ATOP keeps the drawable's alpha and replaces its color, so transparent pixels stay
		// transparent.
		return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}
}
