/*
 * Touch listener for a UserInfoFragment view. It returns false for every event, leaving the event
 * to the view's normal touch and click processing.
 */
package com.norrora.fragment;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener2 implements View.OnTouchListener {

	final UserInfoFragment owner;

	NoOpTouchListener2(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 不消费触摸事件
		return false;
	}
}
