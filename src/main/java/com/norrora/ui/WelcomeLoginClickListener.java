/*
 * Opens LoginActivity on click, dropping clicks for which CommonUtils.isRapidClick returns true.
 */
package com.norrora.ui;

import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

final class WelcomeLoginClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeLoginClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            // Started with startActivity and without finish, so no result is expected and this
            // activity stays on the back stack.
            activity.startActivity(loginIntent);
        }
    }
}
