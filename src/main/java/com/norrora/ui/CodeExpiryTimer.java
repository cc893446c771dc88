/*
 * Sets codeExpired on the registration screen once 280000 ms (280 seconds) have passed after
 * start. Ticks, one every second, do nothing.
 */
package com.norrora.ui;

import android.os.CountDownTimer;

final class CodeExpiryTimer extends CountDownTimer {
	final RegisterActivity activity;

	public CodeExpiryTimer(RegisterActivity registeractivity) {
		super(280000L, 1000L);
		activity = registeractivity;
	}

	@Override
	public final void onFinish() {
		activity.codeExpired = true;
	}

	@Override
	public final void onTick(long l) {

	}
}
