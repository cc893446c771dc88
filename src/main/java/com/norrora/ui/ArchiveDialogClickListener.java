/*
 * Shows the activity's limitDialog on every click; no CommonUtils.isRapidClick check is applied
 * here.
 */
package com.norrora.ui;

import android.view.View;

final class ArchiveDialogClickListener implements View.OnClickListener {
    final SubmitArchiveActivity activity;

    ArchiveDialogClickListener(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.limitDialog.show();
    }
}
