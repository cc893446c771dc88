package com.norrora.android.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Progress overlay over a list: while it is shown it takes every touch, so the views under it
 * and inside it cannot be used until loading ends.
 */
public class InterceptTouchFrameLayout extends FrameLayout {

	public InterceptTouchFrameLayout(Context context) {
		super(context);
	}

	public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Taking every event here keeps children from receiving any touch.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming ACTION_DOWN keeps the whole gesture, so views below the overlay get nothing.
		return true;
	}
}
