/*
 * Launches the camera for a new avatar photo after the option in the avatar dialog is tapped. When
 * external storage is mounted, it creates an empty file named after the current time in the
 * gallery folder. It stores that file's URI on the fragment and passes it as the capture output.
 * The camera is always started from the parent fragment with request code 4001.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.norrora.R;
import com.norrora.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

final class CameraCaptureListener implements View.OnClickListener {

	/**
	 * The avatar dialog, hidden as soon as this option is chosen.
	 */
	private final Dialog dialog;
	final AvatarClickListener2 avatarListener;
	
	CameraCaptureListener(AvatarClickListener2 avatarListener, Dialog dialog1) {
		super();
		this.avatarListener = avatarListener;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		// 添加快速点击黑名单
		if (CommonUtils.isRapidClick()){
			return;
		}
		dialog.hide();
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
        if (CommonUtils.isExternalStorageMounted()) {
            // This first output extra points at a fixed avatar file; the put further down replaces
            // it under the same key with the timestamped file.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xphAvatar.jpg")));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());
            // The name is the current time as fourteen digits, year down to second, plus ".jpg",
            // so names change with each second.
            String filename = dateFormat.format(curDate) + ".jpg";
            File imageFolder = new File(Environment.getExternalStorageDirectory() + "/pictures/" + avatarListener.fragment.getString(R.string.gallery_name) + "/");
            if (!imageFolder.exists()) {
                imageFolder.mkdir();
            }
            File image = new File(imageFolder, filename);
            try {
                // An existing file with the same name is replaced by a new empty one. An
                // IOException is only printed, and the URI is still set afterwards.
                if (image.exists()) {
                    image.delete();
                }
                image.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Kept on the fragment rather than in this listener so the URI is still there when the
            // capture result comes back.
            avatarListener.fragment.tempPhotoUri = Uri.fromFile(image);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, avatarListener.fragment.tempPhotoUri);
        }
        // When storage is not mounted, the intent goes out without any output extra.
        avatarListener.fragment.getParentFragment().startActivityForResult(cameraIntent, 4001);
	}
}
