package com.norrora.android.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box on the archive submit screen for sharing the location name.
 */
public class ShareLocationButton extends CheckBox {

	/**
	 * Plain CheckBox behavior: a click toggles the checked state, unlike FindPeopleButton.
	 */
	public ShareLocationButton(Context context) {
		super(context);
	}

	public ShareLocationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareLocationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
