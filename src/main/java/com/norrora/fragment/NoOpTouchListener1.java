/*
 * Touch listener for a UserInfoFragment view. It handles nothing and returns false, so the event
 * still reaches the view's own touch and click handling.
 */
package com.norrora.fragment;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener1 implements View.OnTouchListener {

	final UserInfoFragment owner;

	NoOpTouchListener1(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 不消费触摸事件
		return false;
	}
}
