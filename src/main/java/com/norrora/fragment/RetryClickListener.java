/*
 * Click handler that calls onAction on the owning UserInfoFragment's backListener, unless
 * CommonUtils reports the click as a rapid repeat.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class RetryClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    RetryClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            this.owner.backListener.onAction();
        }
    }

}
