/*
 * Opens the archive-title picker only after a photo and a happened time are set, passing the
 * current title, the time and an account value in a bundle. The picker is started from the parent
 * fragment, so its result goes to that fragment rather than to this one.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.ui.SelectArchiveTitleActivity;
import com.norrora.util.BitmapUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class SelectArchiveTitleClickListener implements View.OnClickListener {

	final WriteFragment fragment;

	SelectArchiveTitleClickListener(WriteFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// Checks run in order, so with no photo only the photo warning shows even if the time is
		// also blank.
		if (BitmapUtils.tempFiles.size() == 0) {
			Toast.makeText(fragment.activity, R.string.first_select_photo_warning, Toast.LENGTH_LONG).show();
		} else if (StringUtils.isBlank(fragment.happenedTime)) {
			Toast.makeText(fragment.activity, R.string.first_happen_time_warning, Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(fragment.context, SelectArchiveTitleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("archive_title", fragment.archiveTitle);
			bundle.putString("happen_time", fragment.happenedTime);
			bundle.putString("birth_time", fragment.account.getLanguage());
			intent.putExtras(bundle);
			fragment.getParentFragment().startActivityForResult(intent, 3101);
		}
	}

}
