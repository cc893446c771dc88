/*
 * When confirm is tapped, checks the typed place text and, if it passes, returns it to the caller
 * as the activity result and closes the screen.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class ArchivePlaceConfirmClick implements android.view.View.OnClickListener {
	final SelectArchivePlaceActivity activity;

	ArchivePlaceConfirmClick(SelectArchivePlaceActivity selectarchiveplaceactivity) {
		activity = selectarchiveplaceactivity;
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			// Loading is switched on before any check and switched off on each rejection path, so
			// the bar stays busy only when the screen is about to finish.
			activity.actionBar.setLoading(true);
			String s = activity.searchEdit.getSearchText().trim();
			if (StringUtils.isBlank(s)) {
				Toast.makeText(activity.getApplicationContext(), R.string.archive_place_not_blank, android.widget.Toast.LENGTH_SHORT).show();
				activity.actionBar.setLoading(false);
			} else if (CommonUtils.getTextLength(s) >= 60) {
				Toast.makeText(activity.getApplicationContext(), R.string.archive_place_max_num_limit, android.widget.Toast.LENGTH_SHORT).show();
				activity.actionBar.setLoading(false);
			} else {
				Intent intent = new Intent();
				// The coordinate extra is added only when a point has been picked from the list,
				// while the address extra is always set.
				if (activity.currentPoint != null) {
					intent.putExtra("archive_latlon", activity.currentPoint.toString());
				}
				intent.putExtra("archive_address", s);
				// -1 is Activity.RESULT_OK.
				activity.setResult(-1, intent);
				activity.finish();
			}
		}
	}
}
