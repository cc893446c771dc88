/*
 * Flips the map switch and the location layout's visibility together, so after each click the
 * layout is visible exactly when the switch is checked.
 */
package com.norrora.ui;

import android.view.View;

final class ArchiveToggleClickListener implements View.OnClickListener {
    final SubmitArchiveActivity activity;

    ArchiveToggleClickListener(SubmitArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.archiveMapSwitch.isChecked()) {
            activity.archiveMapSwitch.setChecked(false);
            // GONE also frees the layout's space, unlike INVISIBLE.
            activity.locationLayout.setVisibility(View.GONE);
        } else {
            activity.archiveMapSwitch.setChecked(true);
            activity.locationLayout.setVisibility(View.VISIBLE);
        }
    }
}
