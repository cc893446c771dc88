/*
 * Handles the popup's gallery button: it skips rapid repeat taps, opens SelectPhotoActivity for a
 * result, and closes the popup 800 ms later.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.norrora.ui.SelectPhotoActivity;
import com.norrora.util.CommonUtils;

final class PhotoPickClickListener implements View.OnClickListener {

	final WriteFragment writeFragment;

	PhotoPickClickListener(WriteFragment writeFragment) {
		this.writeFragment = writeFragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		Intent intent = new Intent(writeFragment.activity,
				SelectPhotoActivity.class);
		// Started from the parent fragment with request code 2, so the result reaches
		// WriteContainerFragment.onActivityResult, which passes it to WriteFragment.onPhotoResult
		// case 2.
		writeFragment.getParentFragment().startActivityForResult(intent, 2);

		new Handler().postDelayed(new PhotoPickDismissTask(this), 800);
	}
}
