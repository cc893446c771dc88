package com.norrora.android.commom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Month grid of a timeline year row; shows all its cells without scrolling inside the list.
 */
public class CustomGridView extends GridViewForScrollView {

	/**
	 * Adds nothing to GridViewForScrollView; its measuring rules apply unchanged.
	 */
	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
