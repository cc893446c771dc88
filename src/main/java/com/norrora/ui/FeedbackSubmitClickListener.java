/*
 * Validates feedback text on the submit click and hands it to FeedbackActivity.submitFeedback,
 * ignoring clicks for which CommonUtils.isRapidClick returns true.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // With no network the click ends here with no message shown.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                return;
            }
            // The text is trimmed first, so input made only of spaces counts as blank.
            String feedbackContent = activity.feedbackEdit.getText().toString().trim();
            if (!StringUtils.isBlank(feedbackContent)) {
                // A display width above 396 is refused, so 396 passes and 397 fails.
                if (CommonUtils.getDisplayWidthOfText(feedbackContent) > 396) {
                    Toast.makeText(activity.getApplicationContext(),
                        R.string.feedback_limit_length, Toast.LENGTH_SHORT).show();
                } else {
                    // Loading is set only on this path, so the rejection branches have nothing to
                    // undo.
                    activity.titleBar.setLoading(true);
                    FeedbackActivity.submitFeedback(activity, feedbackContent);
                }
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.feedback_not_null, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
