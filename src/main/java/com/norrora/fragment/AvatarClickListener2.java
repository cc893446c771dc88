/*
 * Opens a dialog offering two avatar sources, take a photo or pick from the gallery. Each option
 * gets its own listener built with this listener and the dialog. Rapid repeated clicks are
 * ignored.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

/**
 * @description: Change my avatar
 */

final class AvatarClickListener2 implements View.OnClickListener {

	/**
	 * Reached by the camera and gallery listeners through this object to start their activities
	 * and store the photo URI.
	 */
	final MyselfProfileFragment fragment;
	
	AvatarClickListener2(MyselfProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 添加快速点击黑名单
		if (CommonUtils.isRapidClick()) {
			return;
		}
		final Dialog dialog = new Dialog(fragment.context, R.style.IgDialog);
		dialog.setContentView(R.layout.dialog_avatar_setting);
		FrameLayout createPhoto = (FrameLayout) dialog
				.findViewById(R.id.fl_avatar_photo);
		FrameLayout selectPhoto = (FrameLayout) dialog
				.findViewById(R.id.fl_avatar_from_gallery);
		// Both option listeners receive the dialog so they can hide it once tapped, and receive
		// this listener to reach the fragment.
		createPhoto.setOnClickListener(new CameraCaptureListener(this, dialog));
		selectPhoto.setOnClickListener(new GalleryPickListener(this, dialog));
		dialog.show();
	}
}
