/*
 * Opens ServiceActivity from the settings fragment, using the fragment's context for the intent;
 * taps that CommonUtils.isRapidClick() flags as too quick are ignored.
 */
package com.norrora.fragment;

import android.content.Intent;
import android.view.View;

import com.norrora.ui.ServiceActivity;
import com.norrora.util.CommonUtils;

final class ServiceClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    ServiceClickListener(SettingsFragment settingsFragment) {
        this.owner = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            Intent serviceIntent = new Intent(this.owner.context, ServiceActivity.class);
            // The activity is started through the fragment itself, and no result is requested.
            this.owner.startActivity(serviceIntent);
        }
    }
}
