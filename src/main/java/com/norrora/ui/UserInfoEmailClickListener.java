/*
 * Validates the email field on click and starts verification through
 * UserInfoSettingActivity.requestEmailVerification. The send-codes view is disabled and shown
 * pressed up front; every branch that sends no request restores it, while the request branch
 * leaves it for UserInfoEmailCallback to restore.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class UserInfoEmailClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    UserInfoEmailClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A rapid click leaves the view untouched.
        if (!CommonUtils.isRapidClick()) {
            activity.sendCodesView.setClickable(false);
            activity.sendCodesView.setPressed(true);
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                String email = activity.emailEdit.getText().toString().trim();
                if (!StringUtils.isBlank(email)) {
                    // Only addresses accepted by StringUtils.isValidEmail are sent; others show a
                    // format error.
                    if (StringUtils.isValidEmail(email)) {
                        UserInfoSettingActivity.requestEmailVerification(activity, email);
                    } else {
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.email_format_error, Toast.LENGTH_SHORT).show();
                        activity.sendCodesView.setClickable(true);
                        activity.sendCodesView.setPressed(false);
                    }
                } else {
                    // A blank email restores the view without any message.
                    activity.sendCodesView.setClickable(true);
                    activity.sendCodesView.setPressed(false);
                }
            } else {
                // No network shows the network error and restores the view.
                Toast.makeText(activity.getApplicationContext(),
                        R.string.network_error, Toast.LENGTH_SHORT).show();
                activity.sendCodesView.setClickable(true);
                activity.sendCodesView.setPressed(false);
            }
        }
    }
}
