/*
 * When tapped, clears the pending state through FrameActivity.clearExitPending and then switches
 * to the home tab. Rapid taps are skipped.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class FrameFirstClickListener implements View.OnClickListener {
	final FrameActivity activity;

	FrameFirstClickListener(FrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			FrameActivity.clearExitPending(activity);
			FrameActivity.switchToHomeTab(activity);
		}
	}
}
