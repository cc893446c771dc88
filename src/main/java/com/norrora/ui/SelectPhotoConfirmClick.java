/*
 * On a tap that is not too rapid, shows loading and then closes the photo picker with RESULT_OK
 * (-1) and no data. The byte constructor ignores its argument and delegates to the one-argument
 * constructor.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class SelectPhotoConfirmClick implements android.view.View.OnClickListener {
	final SelectPhotoActivity activity;

	SelectPhotoConfirmClick(SelectPhotoActivity selectphotoactivity) {
		activity = selectphotoactivity;
	}

	SelectPhotoConfirmClick(SelectPhotoActivity selectphotoactivity, byte byte0) {
		this(selectphotoactivity);
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			activity.actionBar.setLoading(true);
			activity.setResult(-1);
			activity.finish();
		}
	}
}
