/*
 * On a tap that is not too rapid, closes the photo picker with RESULT_OK (-1). It first calls
 * applySelection, but only when selection is not empty. The byte constructor ignores its argument.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class SelectPhotoDoneClick implements android.view.View.OnClickListener {
	final SelectPhotoActivity activity;

	SelectPhotoDoneClick(SelectPhotoActivity selectphotoactivity) {
		activity = selectphotoactivity;
	}

	SelectPhotoDoneClick(SelectPhotoActivity selectphotoactivity, byte byte0) {
		this(selectphotoactivity);
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			if (!activity.selection.isEmpty()) {
				activity.applySelection();
			}
			activity.setResult(-1);
			activity.finish();
		}
	}
}
