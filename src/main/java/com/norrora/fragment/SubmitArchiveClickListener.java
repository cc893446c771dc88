/*
 * Validates the title and happened time typed into the writing fragment and, when both pass, opens
 * the submit screen with them as extras. The action bar shows loading during the check, and every
 * branch turns it off again.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.ui.SubmitArchiveActivity;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class SubmitArchiveClickListener implements View.OnClickListener {

	final WriteFragment fragment;

	SubmitArchiveClickListener(WriteFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		fragment.actionBar.setLoading(true);
		Intent intent = new Intent(fragment.activity, SubmitArchiveActivity.class);
		// Both values are trimmed, so a title of only spaces counts as blank.
		String archiveTitleSure = fragment.archiveTitleView.getText().toString().trim();
		String happenedTimeSure = fragment.happenedTimeView.getText().toString().trim();
		if (StringUtils.isBlank(archiveTitleSure)) {
			Toast.makeText(fragment.activity, R.string.archive_title_not_blank, Toast.LENGTH_LONG).show();
			fragment.actionBar.setLoading(false);
		} else if (CommonUtils.getDisplayWidthOfText(archiveTitleSure) > 36) {
			Toast.makeText(fragment.activity, R.string.archive_title_max_num_limit, Toast.LENGTH_LONG).show();
			fragment.actionBar.setLoading(false);
		} else if (StringUtils.isBlank(happenedTimeSure)) {
			Toast.makeText(fragment.activity, R.string.first_happen_time_warning, Toast.LENGTH_LONG).show();
			fragment.actionBar.setLoading(false);
		} else {
			intent.putExtra("archive_title", fragment.archiveTitleView.getText().toString().trim());
			intent.putExtra("happen_time", fragment.happenedTimeView.getText().toString().trim());
			fragment.startActivity(intent);
			// Loading is cleared right after the launch request, not when the submit screen
			// finishes.
			fragment.actionBar.setLoading(false);
		}
	}
}
