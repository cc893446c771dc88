/*
 * Camera choice of the avatar dialog. It hides the dialog and launches the image-capture intent
 * with request code 5201; SettingsFragment.onActivityResult then scans the photo into the gallery
 * and sends it to cropping.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.norrora.util.CommonUtils;
import com.norrora.util.FileUtils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

final class PhotoCaptureClickListener implements
		View.OnClickListener {
	PhotoCaptureClickListener(AvatarChangeClickListener _owner,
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
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (CommonUtils.isExternalStorageMounted()) {
			// With storage mounted, the photo goes into the photo directory under a
			// yyyyMMddHHmmss.jpg name built from the current time. Two captures within one second
			// share a name. Its URI is kept in cameraUri so onActivityResult can find it; without
			// storage no output is set and cameraUri keeps its earlier value.
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");// 加上时间
			final String fileName = dateFormat.format(new Date(System
					.currentTimeMillis())) + ".jpg";
			File imageFile = new File(FileUtils.getPhotoDirectory(),
					fileName);
			owner.owner.cameraUri = Uri.fromFile(imageFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.owner.cameraUri);
		}
		owner.owner.startActivityForResult(intent, 5201);
	}

}
