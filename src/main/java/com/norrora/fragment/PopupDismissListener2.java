/*
 * Attached to the popup's outer parent layout, so a tap outside its buttons closes the popup,
 * stops its animation and sets the window alpha back to 1.
 */
package com.norrora.fragment;

import android.view.View;
import android.view.WindowManager;

import com.norrora.util.CommonUtils;

final class PopupDismissListener2 implements View.OnClickListener {
	final WriteFragment writeFragment;

	PopupDismissListener2(WriteFragment writeFragment) {
		this.writeFragment = writeFragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		writeFragment.popupWindow.dismiss();
		writeFragment.popupLayout.clearAnimation();
		WindowManager.LayoutParams params = writeFragment.activity.getWindow()
				.getAttributes();
		params.alpha = 1f;
		writeFragment.activity.getWindow().setAttributes(params);
	}
}
