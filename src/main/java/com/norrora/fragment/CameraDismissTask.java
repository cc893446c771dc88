/*
 * Runs after the camera is launched to close the write screen's photo popup, stop its layout
 * animation and reset the activity window alpha to fully opaque.
 */
package com.norrora.fragment;

import android.view.WindowManager;

final class CameraDismissTask implements Runnable {

	final CameraClickListener clickListener;

	CameraDismissTask(CameraClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		clickListener.writeFragment.popupWindow.dismiss();
		clickListener.writeFragment.popupLayout.clearAnimation();
		WindowManager.LayoutParams params = clickListener.writeFragment.activity
				.getWindow().getAttributes();
		// An alpha of 1 makes the whole activity window fully opaque again.
		params.alpha = 1f;
		clickListener.writeFragment.activity.getWindow().setAttributes(params);
	}
}
