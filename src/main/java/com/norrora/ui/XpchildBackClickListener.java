/*
 * Closes XpchildSettingActivity on click unless CommonUtils.isRapidClick returns true, without
 * setting any result.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class XpchildBackClickListener implements View.OnClickListener {
    final XpchildSettingActivity activity;

    XpchildBackClickListener(XpchildSettingActivity activity) {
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
