/*
 * Opens UserInfoSettingActivity from the settings fragment, ignoring taps that
 * CommonUtils.isRapidClick() flags as too quick.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;

import com.norrora.ui.UserInfoSettingActivity;
import com.norrora.util.CommonUtils;

final class UserInfoClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    UserInfoClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            Intent userInfoIntent = new Intent(this.owner.context, UserInfoSettingActivity.class);
            // The activity is launched from the host activity with request code 5110, so the
            // activity's onActivityResult receives the result, not this fragment's.
            this.owner.getActivity().startActivityForResult(userInfoIntent, 5110);
        }
    }
}
