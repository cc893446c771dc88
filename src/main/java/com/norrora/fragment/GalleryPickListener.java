/*
 * Hides the avatar dialog and asks the system for any image through ACTION_GET_CONTENT, started
 * from the parent fragment. Rapid repeated clicks are ignored.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

final class GalleryPickListener implements View.OnClickListener {

	private final Dialog dialog;
	final AvatarClickListener2 avatarListener;
	
	GalleryPickListener(AvatarClickListener2 avatarListener, Dialog dialog1) {
		super();
		this.avatarListener = avatarListener;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()){
			return;
		}
	 	dialog.hide();
	 	Intent intent = new Intent();  
        intent.setType("image/*");  
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 4000 is distinct from the camera's 4001, so the parent's result handling
        // can tell a picked image from a captured one.
        avatarListener.fragment.getParentFragment().startActivityForResult(intent, 4000);
	}
}
