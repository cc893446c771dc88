package com.norrora.ui;

import android.os.Handler;

/**
 * RecoveryPasswordByTelActivity.tokenHandler: a Handler on the recovery screen's thread for SMS
 * status. No code in the app posts to it; the SMS answers go to RecoveryTelCallback.
 */
final class SmsStatusHandler extends Handler {
	final RecoveryPasswordByTelActivity activity;

	/**
	 * Made on the recovery screen's thread, so it runs on that thread's Looper.
	 */
	SmsStatusHandler(RecoveryPasswordByTelActivity activity) {
		this.activity = activity;
	}
}
