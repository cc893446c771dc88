/*
 * Touch listener that reports each event as unhandled, so the view still processes touches and
 * clicks itself.
 */
package com.norrora.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 不消费触摸事件
 */
final class PopupTouchNoopListener implements View.OnTouchListener {

	final UserInfoFragment fragment;

	PopupTouchNoopListener(final UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		return false;
	}

}
