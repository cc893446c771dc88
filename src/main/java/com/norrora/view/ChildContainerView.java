package com.norrora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that wraps one page of a JazzyViewPager; the page is its first child.
 */
public class ChildContainerView extends FrameLayout {

	public ChildContainerView(Context context) {
		super(context);
	}

	public ChildContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The three constructors let it be built in code or inflated from XML, with or without a
	 * style.
	 */
	public ChildContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
