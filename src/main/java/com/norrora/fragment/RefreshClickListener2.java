package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Checks the server for a newer version on a background thread when the version row is tapped.
 */
final class RefreshClickListener2 implements View.OnClickListener {
    final SettingsFragment owner;

    RefreshClickListener2(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            // Any exception here is only logged, so a failed refresh leaves the screen as it was.
            try {
                this.owner.currentVersion = SettingsFragment.getVersionName(this.owner);
                UpdateCheckRunnable loadTask = new UpdateCheckRunnable(this.owner);
                (new Thread(loadTask)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
