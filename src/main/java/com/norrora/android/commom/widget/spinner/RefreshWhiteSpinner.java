/*
 * A white version of the spinner; its look otherwise follows SpinnerImageView.
 */
package com.norrora.android.commom.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.norrora.android.commom.widget.SpinnerImageView;

/**
 * White spinner shown in the action bars while a request runs.
 */
public class RefreshWhiteSpinner extends SpinnerImageView {

	public RefreshWhiteSpinner(Context context) {
		this(context, null);
	}

	public RefreshWhiteSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshWhiteSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs after the parent constructor, so it replaces the default grey set there.
		setSpinnerColor(0xFFFFFFFF);
	}
}
