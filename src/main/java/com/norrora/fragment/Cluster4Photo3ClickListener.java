package com.norrora.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.norrora.util.CommonUtils;

/**
 * Dismisses the popup and opens the archive at the tapped photo (two ids); rapid taps are ignored.
 */
final class Cluster4Photo3ClickListener implements View.OnClickListener {
	final UserInfoFragment owner;
	private final Integer archiveId;
	private final Integer photoId;
	private final PopupWindow popup;

	/**
	 * Nothing here checks the arguments; null ids reach openArchivePhoto as given.
	 */
	Cluster4Photo3ClickListener(UserInfoFragment owner, Integer archiveId,
			Integer photoId, PopupWindow popup) {
		this.owner = owner;
		this.archiveId = archiveId;
		this.photoId = photoId;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// Dismiss follows the call, so an exception from openArchivePhoto leaves the popup
			// open.
			UserInfoFragment.openArchivePhoto(owner, archiveId, photoId);

			// 同时取消显示popup窗口
			popup.dismiss();
		}
	}
}
