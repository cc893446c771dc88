/*
 * When confirm is tapped, checks the typed archive title and, if it passes the local checks, hands
 * it to SelectArchiveTitleActivity.verifyTitle.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class ArchiveTitleConfirmClick implements android.view.View.OnClickListener {
	final SelectArchiveTitleActivity activity;

	ArchiveTitleConfirmClick(SelectArchiveTitleActivity selectarchivetitleactivity) {
		activity = selectarchivetitleactivity;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// Loading is turned on before validation and off again on each local rejection. On the
		// verify path it is left on.
		activity.actionBar.setLoading(true);
		String s = activity.titleEdit.getSearchText().trim();
		if (StringUtils.isBlank(s)) {
			Toast.makeText(activity.getApplicationContext(), R.string.archive_title_not_blank, android.widget.Toast.LENGTH_SHORT).show();
			activity.actionBar.setLoading(false);
		} else if (CommonUtils.getTextLength(s) > 36) {
			Toast.makeText(activity.getApplicationContext(), R.string.archive_title_max_num_limit, android.widget.Toast.LENGTH_SHORT).show();
			activity.actionBar.setLoading(false);
		} else {
			SelectArchiveTitleActivity.verifyTitle(activity, s);
		}
	}
}
