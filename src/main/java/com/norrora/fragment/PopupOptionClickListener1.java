package com.norrora.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.norrora.util.CommonUtils;

/**
 * Dismisses the popup and opens the archive at the tapped photo (two ids); rapid taps are ignored.
 */
final class PopupOptionClickListener1 implements View.OnClickListener {
	final UserInfoFragment owner;
	private final Integer xPos;
	private final Integer yPos;
	private final PopupWindow popup;

	PopupOptionClickListener1(UserInfoFragment owner, Integer xPos,
			Integer yPos, PopupWindow popup) {
		this.owner = owner;
		this.xPos = xPos;
		this.yPos = yPos;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			UserInfoFragment.openArchivePhoto(owner, xPos, yPos);

			// 同时取消显示popup窗口
			popup.dismiss();
		}
	}
}
