/*
 * Validates the archive caption and place on the submit click, then calls
 * SubmitArchiveActivity.submitArchive, with the action bar's loading state reflecting the outcome.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class ArchiveSubmitClickListener implements View.OnClickListener {
    final SubmitArchiveActivity activity;

    ArchiveSubmitClickListener(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // Loading is switched on before any check, so every rejection branch below turns it
            // off again and also disables done.
            activity.actionBar.setLoading(true);
            if (NetworkUtils.isNetworkAvailable(activity)) {
                String editText = activity.captionEdit.getText().toString().trim();
                if (StringUtils.isBlank(editText)) {
                    Toast.makeText(activity, R.string.archive_content_not_blank,
                            Toast.LENGTH_SHORT).show();
                    activity.actionBar.setLoading(false);
                    activity.actionBar.setDoneEnabled(Boolean.valueOf(false));
                } else if (CommonUtils.getDisplayWidthOfText(editText) > 800) {
                    Toast.makeText(activity, R.string.archive_content_max_num_limit, Toast.LENGTH_SHORT).show();
                    activity.actionBar.setLoading(false);
                    activity.actionBar.setDoneEnabled(Boolean.valueOf(false));
                } else if (activity.archiveMapSwitch.isChecked()) {
                    if (StringUtils.isBlank(activity.address)) {
                        Toast.makeText(activity, R.string.archive_content_not_blank, Toast.LENGTH_SHORT).show();
                        activity.actionBar.setLoading(false);
                        activity.actionBar.setDoneEnabled(Boolean.valueOf(false));
                    } else {
                        activity.submitArchive();
                    }
                } else {
                    activity.submitArchive();
                }
            } else {
                // Without a network, loading is cleared silently and the done state is left as it
                // was.
                activity.actionBar.setLoading(false);
            }
        }
    }
}
