/*
 * Closes SubmitArchiveActivity when the bound view is clicked, but only when
 * CommonUtils.isRapidClick returns false.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ArchiveBackClickListener implements View.OnClickListener {
    final SubmitArchiveActivity activity;

    ArchiveBackClickListener(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A true result drops the click without finishing anything.
        if (!CommonUtils.isRapidClick()) {
            activity.finish();
        }
    }
}
