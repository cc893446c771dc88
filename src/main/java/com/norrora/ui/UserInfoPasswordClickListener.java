/*
 * Opens PasswordSettingActivity for a result on click, unless CommonUtils.isRapidClick returns
 * true; the result returns under request code 1004.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

final class UserInfoPasswordClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    UserInfoPasswordClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            Intent intent = new Intent(activity, PasswordSettingActivity.class);
            activity.startActivityForResult(intent , 1004);
        }
    }
}
