/*
 * Runs after the photo picker is launched to close the write screen's photo popup, clear its
 * layout animation and set the activity window back to full alpha.
 */
package com.norrora.fragment;

import android.view.WindowManager;

final class PhotoPickDismissTask implements Runnable {

	final PhotoPickClickListener clickListener;

	PhotoPickDismissTask(PhotoPickClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		clickListener.writeFragment.popupWindow.dismiss();
		clickListener.writeFragment.popupLayout.clearAnimation();
		WindowManager.LayoutParams params = clickListener.writeFragment.activity
				.getWindow().getAttributes();
		params.alpha = 1f;
		clickListener.writeFragment.activity.getWindow().setAttributes(params);
	}
}
