/*
 * Recomputes whether SubmitArchiveActivity's done action is enabled after every caption edit,
 * reading the caption, the map switch and the chosen place straight from the activity's fields.
 */
package com.norrora.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrora.util.StringUtils;

final class ArchiveContentWatcher implements TextWatcher {
    final SubmitArchiveActivity activity;

    ArchiveContentWatcher(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Done is enabled only when the trimmed caption is non-blank and either the map switch is
        // off or both address and latLonPoint are set; e.g. caption "hi" with the switch on and a
        // null latLonPoint disables it.
        if (StringUtils.isBlank(activity.captionEdit.getText().toString().trim())) {
            activity.actionBar.setDoneEnabled(Boolean.valueOf(false));
        } else if (activity.archiveMapSwitch.isChecked()) {
            if (StringUtils.isBlank(activity.address) || activity.latLonPoint == null) {
                activity.actionBar.setDoneEnabled(Boolean.valueOf(false));
            } else {
                activity.actionBar.setDoneEnabled(Boolean.valueOf(true));
            }
        } else {
            activity.actionBar.setDoneEnabled(Boolean.valueOf(true));
        }
    }
}
