/*
 * Opens the avatar dialog from the settings screen. Its camera and gallery rows get listeners that
 * hold this listener, so they can reach the SettingsFragment through owner, and the dialog, so
 * they can hide it.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class AvatarChangeClickListener implements
		View.OnClickListener {
	AvatarChangeClickListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(View v) {
		// Taps flagged by isRapidClick are dropped, so a quick double tap opens one dialog.
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// 自定义布局
		Dialog dialog = new Dialog(owner.context, R.style.IgDialog);
		dialog.setContentView(R.layout.dialog_avatar_setting);

		FrameLayout photoLayout = (FrameLayout) dialog
				.findViewById(R.id.fl_avatar_photo);
		FrameLayout galleryLayout = (FrameLayout) dialog
				.findViewById(R.id.fl_avatar_from_gallery);

		photoLayout
				.setOnClickListener(new PhotoCaptureClickListener(this, dialog));
		galleryLayout.setOnClickListener(new GalleryClickListener(this, dialog));

		dialog.show();
	}
}
