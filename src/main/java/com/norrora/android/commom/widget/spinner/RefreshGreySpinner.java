package com.norrora.android.commom.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.norrora.android.commom.widget.SpinnerImageView;

/**
 * Grey spinner shown beside search and verification fields while a request runs.
 */
public class RefreshGreySpinner extends SpinnerImageView {

	public RefreshGreySpinner(Context context) {
		this(context, null);
	}

	public RefreshGreySpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshGreySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Repeats the SpinnerImageView default grey, so changing that default leaves this spinner
		// grey.
		setSpinnerColor(0xFF999999);
	}
}
