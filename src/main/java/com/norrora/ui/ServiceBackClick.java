/*
 * Closes the service screen when its back control is tapped, but ignores taps that
 * CommonUtils.isRapidClick flags as too rapid.
 */
package com.norrora.ui;

import android.view.View;

import com.norrora.util.CommonUtils;

final class ServiceBackClick implements android.view.View.OnClickListener {
	final ServiceActivity activity;

	ServiceBackClick(ServiceActivity serviceactivity) {
		activity = serviceactivity;
	}

	@Override
	public final void onClick(View view) {
		if (!CommonUtils.isRapidClick()) {
			activity.finish();
		}
	}
}
