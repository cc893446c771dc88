/*
 * Opens SettingProvinceActivity for a result, passing the birth-city text currently shown under
 * "city_name"; the result comes back with request code 1002, distinct from the 1003 used by the
 * user-info screen. Clicks for which CommonUtils.isRapidClick returns true are ignored.
 */
package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

final class XpchildProvinceClickListener implements View.OnClickListener {
    final XpchildSettingActivity activity;

    XpchildProvinceClickListener(XpchildSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            Intent intent = new Intent(activity, SettingProvinceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("city_name", activity.birthCityView.getText().toString());
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 1002);
        }
    }
}
