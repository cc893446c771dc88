/*
 * When tapped, clears the pending state through FrameActivity.clearExitPending and then selects
 * the message tab. Rapid taps are skipped.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class FrameSecondClickListener implements View.OnClickListener {
	final FrameActivity activity;

	FrameSecondClickListener(FrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			FrameActivity.clearExitPending(activity);
			FrameActivity.selectMessageTab(activity);
		}
	}
}
