/*
 * Forwards every touch on the layout around the pager to the pager itself, so swipes beside its
 * narrower bounds still turn pages.
 */
package com.norrora.fragment;

import android.view.MotionEvent;
import android.view.View;

final class PagerTouchListener implements View.OnTouchListener {

	private final ArchiveDetailFragment fragment;

	PagerTouchListener(ArchiveDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.fragment.imagePager.dispatchTouchEvent(event);
	}
}
