/*
 * Returns an upper-case copy of the text for display, while the stored text stays as it was.
 */
package com.norrora.android.text;

import java.util.Locale;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Shows text in capitals of the device locale, as the FreightSans labels are set.
 */
public class TextTransformation implements TransformationMethod {
	private final Locale locale;

	public TextTransformation(Context context) {
		// The locale is read once here, so a later change of locale does not affect this instance.
		this.locale = context.getResources().getConfiguration().locale;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		// Null stays null. Case mapping follows the locale; in Turkish, for example, i becomes İ.
		return source == null ? null : source.toString().toUpperCase(locale);
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}
}
