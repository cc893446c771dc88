package com.norrora.ui;

import android.os.CountDownTimer;

/**
 * Like CodeExpiryTimer for the SMS recovery screen: after 280 seconds the code that was sent is
 * no longer accepted; ticks do nothing.
 */
final class ExpiryCountdownTimer extends CountDownTimer {
	final RecoveryPasswordByTelActivity activity;

	ExpiryCountdownTimer(RecoveryPasswordByTelActivity activity) {
		// 280000 ms in 1000 ms ticks: 280 seconds until onFinish.
		super(280000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		// VerifyCodeSubmitClickListener checks codeSent, so clearing it rejects the old code.
		activity.codeSent = false;
	}

	@Override
	public final void onTick(long l) {
	}
}
