package com.norrora.android.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One half of the time/map switch in a profile header; its selected state, set by the screen,
 * picks the look from a state-list background.
 */
public class ViewSwitcherButton extends Button {

	/**
	 * Plain Button; setSelected from the screen changes the drawable state the state-list
	 * background reads.
	 */
	public ViewSwitcherButton(Context context) {
		super(context);
	}

	public ViewSwitcherButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewSwitcherButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
