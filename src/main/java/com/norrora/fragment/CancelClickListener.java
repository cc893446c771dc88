/*
 * Handles the popup's cancel button: it skips rapid repeat taps, then dismisses the photo popup,
 * clears its layout animation and sets the window alpha back to 1 right away.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.WindowManager;

import com.norrora.util.CommonUtils;

final class CancelClickListener implements View.OnClickListener {

	final WriteFragment writeFragment;

	CancelClickListener(WriteFragment writeFragment) {
		this.writeFragment = writeFragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// The order matches the dismiss tasks: dismiss first, then stop the animation, then reset
		// alpha.
		writeFragment.popupWindow.dismiss();
		writeFragment.popupLayout.clearAnimation();
		WindowManager.LayoutParams params = writeFragment.activity.getWindow()
				.getAttributes();
		params.alpha = 1f;
		writeFragment.activity.getWindow().setAttributes(params);
	}
}
