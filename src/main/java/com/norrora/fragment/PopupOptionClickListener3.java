package com.norrora.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.norrora.util.CommonUtils;

/**
 * Dismisses the popup and opens the cluster popup at the same coordinates; rapid taps are ignored.
 */
final class PopupOptionClickListener3 implements View.OnClickListener {
	final UserInfoFragment owner;
	private final Integer xPos;
	private final Integer yPos;
	private final PopupWindow popup;

	PopupOptionClickListener3(UserInfoFragment owner, Integer xPos,
			Integer yPos, PopupWindow popup) {
		this.owner = owner;
		this.xPos = xPos;
		this.yPos = yPos;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			owner.showClusterPopup2(xPos, yPos);

			// 同时取消显示popup窗口
			popup.dismiss();
		}
	}
}
