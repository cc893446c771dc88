package com.norrora.android.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Header button of the find screen that opens a search. Its checked state is set by the screen
 * and drives the look; a click does not uncheck it.
 */
public class FindPeopleButton extends CompoundButton {

	public FindPeopleButton(Context context) {
		super(context);
	}

	public FindPeopleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FindPeopleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void toggle() {
		// Only the unchecked-to-checked step passes; a click on a checked button leaves it
		// checked. setChecked can still uncheck it.
		if (!isChecked()) {
			super.toggle();
		}
	}
}
