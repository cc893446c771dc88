/*
 * Opens XpchildSettingActivity from the settings fragment, ignoring taps that
 * CommonUtils.isRapidClick() flags as too quick.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;

import com.norrora.ui.XpchildSettingActivity;
import com.norrora.util.CommonUtils;

final class ChildSettingClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ChildSettingClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            Intent childSettingIntent = new Intent(this.owner.context, XpchildSettingActivity.class);
            // The activity is started through the host activity, so its result arrives in the
            // activity's onActivityResult under request code 5111, not in this fragment's.
            this.owner.getActivity().startActivityForResult(childSettingIntent, 5111);
        }
    }
}
