/*
 * Handles the reply to saving XpchildSettingActivity's form: on success it copies the form values
 * into userProfile, persists them through SharedPrefs and finishes with RESULT_OK; network errors
 * and failures show a toast and stop loading. Each handler acts only while activity.saving is
 * false and otherwise does nothing beyond the ApiCallback base call.
 */
package com.norrora.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;
import com.norrora.util.SharedPrefs;

import org.json.JSONObject;

final class XpchildSaveCallback extends ApiCallback {
    final XpchildSettingActivity activity;

    XpchildSaveCallback(XpchildSettingActivity activity, Context mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        if (!activity.saving) {
            Toast.makeText(activity.getApplicationContext(),
                R.string.network_error,
                Toast.LENGTH_SHORT).show();
            activity.actionBar.setLoading(false);
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            if (!activity.saving) {
                // The child name goes to setBio, the birthday to setLanguage, cityCode to
                // setMobile, the birth-city and hospital texts to setWebsite and setLocation, and
                // gender to setLevel.
                activity.userProfile.setBio(activity.childName);
                activity.userProfile.setLanguage(activity.birthday);
                activity.userProfile.setMobile(activity.cityCode);
                activity.userProfile.setWebsite(activity.birthCityView.getText().toString());
                activity.userProfile.setLocation(activity.birthHospitalView.getText().toString());
                activity.userProfile.setLevel(Integer.valueOf(activity.gender));

                // An exception before this save leaves userProfile changed in memory but unsaved;
                // the catch then stops loading and the activity stays open.
                SharedPrefs.getInstance().saveSettings(activity.userProfile);

                Intent intent = new Intent();
                // The result intent carries no extras; RESULT_OK alone signals the save.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.actionBar.setLoading(false);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.actionBar.setLoading(false);
        }
    }

    @Override
    protected final void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
        if (!activity.saving) {
            Toast.makeText(activity.getApplicationContext(),
                R.string.update_usersetting_err,
                Toast.LENGTH_SHORT).show();
            activity.actionBar.setLoading(false);
        }
    }
}
