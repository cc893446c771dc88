package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Reloads user info on a background thread when the refresh button is tapped.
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
                this.owner.userInfo = SettingsFragment.access$500(this.owner);
                UserInfoLoadTask loadTask = new UserInfoLoadTask(this.owner);
                (new Thread(loadTask)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
