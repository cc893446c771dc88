package com.norrora.ui;

import android.os.Handler;

/**
 * RegisterActivity.registerHandler: a Handler on the sign-up screen's thread for SMS send status.
 * No code in the app posts to it; the SMS answers go to CaptchaRequestCallback.
 */
final class SmsResendHandler extends Handler {
	final RegisterActivity activity;

	/**
	 * Made on the sign-up screen's thread, so it runs on that thread's Looper.
	 */
	SmsResendHandler(RegisterActivity activity) {
		this.activity = activity;
	}
}
