/*
 * Opens RegisterActivity on click when WelcomeActivity.firstRun is true and otherwise shows the
 * account_close_signup message; clicks for which CommonUtils.isRapidClick returns true are
 * ignored.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class WelcomeSignupClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeSignupClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // firstRun is set by WelcomeRegisterStateCallback, so before that reply arrives the
            // click uses whatever value the activity started with.
            if (activity.firstRun) {
                Intent registerIntent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(registerIntent);
            } else {
                Toast.makeText(activity,
                        R.string.account_close_signup, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
