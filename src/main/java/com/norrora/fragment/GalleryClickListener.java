/*
 * Gallery choice of the avatar dialog. It hides the dialog and asks any app that can supply an
 * image for one; SettingsFragment.onActivityResult receives the result under request code 5200 and
 * passes the picked URI on to cropping.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

final class GalleryClickListener implements
		View.OnClickListener {
	GalleryClickListener(AvatarChangeClickListener _owner,
			Dialog _dialog) {
		owner = _owner;
		dialog = _dialog;
	}

	final AvatarChangeClickListener	owner;
	private final Dialog						dialog;

	@Override
	public final void onClick(View v) {

		if (CommonUtils.isRapidClick()) {
			return;
		}
		dialog.hide();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// owner.owner is the SettingsFragment behind AvatarChangeClickListener, and starting the
		// request from the fragment sends the result to its onActivityResult.
		owner.owner.startActivityForResult(intent, 5200);

	}
}
