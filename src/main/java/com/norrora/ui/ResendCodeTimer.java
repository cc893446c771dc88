/*
 * Counts down 100 seconds before the SMS code can be resent. Each second it writes the seconds
 * left into sendCodesView, and at the end it restores the resend link and makes it clickable.
 */
package com.norrora.ui;

import android.os.CountDownTimer;

import com.norrora.R;

public final class ResendCodeTimer extends CountDownTimer {
	final RegisterActivity activity;

	public ResendCodeTimer(RegisterActivity registeractivity) {
		super(100000L, 1000L);
		activity = registeractivity;
	}

	@Override
	public final void onFinish() {
		activity.sendCodesView.setText(R.string.sms_resend_link);
		activity.sendCodesView.setClickable(true);
		activity.sendCodesView.setPressed(false);
	}

	@Override
	public final void onTick(long l) {
		// Integer division drops the fraction, so 99400 ms left shows as 99.
		activity.pendingCount = (int) (l / 1000L);
		activity.sendCodesView.setText(String.format(activity.getString(R.string.sms_register_countdown), new Object[] {
			Integer.valueOf(activity.pendingCount)
		}));
	}
}
