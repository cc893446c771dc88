/*
 * Opens the archive info screen from the settings fragment on tap, starting XphArchiveInfoActivity
 * with the fragment's context unless CommonUtils.isRapidClick() flags the tap as too quick.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;

import com.norrora.ui.XphArchiveInfoActivity;
import com.norrora.util.CommonUtils;

final class ArchiveInfoClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ArchiveInfoClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            Intent archiveInfoIntent = new Intent(this.owner.context, XphArchiveInfoActivity.class);
            this.owner.startActivity(archiveInfoIntent);
        }
    }
}
