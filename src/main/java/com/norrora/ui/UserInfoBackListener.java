/*
 * Closes UserInfoSettingActivity on click unless CommonUtils.isRapidClick returns true.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class UserInfoBackListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    UserInfoBackListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A rapid click is dropped with no effect.
        if (!CommonUtils.isRapidClick()) {
            activity.finish();
        }
    }
}
