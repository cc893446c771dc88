/*
 * Handles the camera button in the photo popup: it ignores rapid repeat taps, has the write screen
 * start the camera, then schedules the popup to close 800 ms later.
 */
package com.norrora.fragment;

import android.os.Handler;
import android.view.View;

import com.norrora.util.CommonUtils;

final class CameraClickListener implements View.OnClickListener {

	final WriteFragment writeFragment;

	CameraClickListener(WriteFragment writeFragment) {
		this.writeFragment = writeFragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		writeFragment.openCamera();
		// The Handler is created on the click's thread, so the delayed CameraDismissTask runs
		// there after 800 ms, once the camera launch has begun.
		new Handler().postDelayed(new CameraDismissTask(this), 800);
	}
}
