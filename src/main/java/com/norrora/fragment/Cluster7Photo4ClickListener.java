package com.norrora.fragment;

import android.view.View;
import android.widget.PopupWindow;

import com.norrora.util.CommonUtils;

/**
 * Closes the popup after asking the fragment to open the archive at the photo, the ids given at
 * construction. Both ids are passed on unchanged, nulls included.
 */
final class Cluster7Photo4ClickListener implements View.OnClickListener {

	private final PopupWindow popupWindow; // 弹窗
	private final Integer archiveId;
	private final Integer photoId;
	final UserInfoFragment fragment;

	/**
	 * All four values are final, so every accepted tap on this instance opens the same photo and
	 * dismisses the same popup.
	 */
	Cluster7Photo4ClickListener(final UserInfoFragment fragment, final Integer archiveId, final Integer photoId,
			final PopupWindow popupWindow) {
		this.fragment = fragment;
		this.archiveId = archiveId;
		this.photoId = photoId;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(final View view) {
		// Taps inside the rapid-click window are dropped, so a double tap runs the call and
		// dismiss once.
		if (CommonUtils.isRapidClick()) {
			return;
		}

		// The call runs before dismiss, so an exception from it leaves the popup showing.
		UserInfoFragment.openArchivePhoto(fragment, archiveId, photoId);
		popupWindow.dismiss();
	}

}
