package com.norrora.ui;

import android.os.CountDownTimer;

import com.norrora.R;

/**
 * Like ResendCodeTimer for the SMS recovery screen: counts down 100 seconds in 1-second ticks on
 * the send button, then allows a new request.
 */
final class ResendCountdownTimer extends CountDownTimer {
	final RecoveryPasswordByTelActivity activity;

	ResendCountdownTimer(RecoveryPasswordByTelActivity activity) {
		super(100000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		// The link text returns before canResend allows a new request.
		activity.sendButton.setText(R.string.sms_resend_link);
		activity.canResend = true;
	}

	@Override
	public final void onTick(long l) {
		// Whole seconds left, truncated: 99500 ms shows 99.
		activity.countdownSeconds = (int) (l / 1000L);
		activity.sendButton.setText(String.format(activity.getString(R.string.sms_register_countdown),
				Integer.valueOf(activity.countdownSeconds)));
	}
}
