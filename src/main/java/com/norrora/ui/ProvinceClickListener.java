package com.norrora.ui;

import android.content.Intent;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Opens the province/city picker for the birth city; RegisterActivity.onActivityResult reads the
 * answer under request code 0x2724.
 */
final class ProvinceClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	ProvinceClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			Intent intent = new Intent(activity, SettingProvinceActivity.class);
			// The request code must match the one RegisterActivity.onActivityResult tests, or the
			// chosen city is ignored.
			activity.startActivityForResult(intent, 0x2724);
		}
	}
}
