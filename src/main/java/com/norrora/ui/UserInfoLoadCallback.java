/*
 * Handles the reply that loads the user's settings, passing tel, email, email verification and
 * nickname to UserInfoSettingActivity.applyUserSetting, and toasting network or request errors.
 * Each handler calls the ApiCallback base first and does nothing visible once activity.destroyed
 * is set.
 */
package com.norrora.ui;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class UserInfoLoadCallback extends ApiCallback {
    final UserInfoSettingActivity activity;

    UserInfoLoadCallback(UserInfoSettingActivity activity, Context mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
        if (!activity.destroyed) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.network_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            if (!activity.destroyed) {
                // All four fields are read before anything is applied, so a missing key throws
                // into the catch and no partial settings reach the activity.
                String tel = jsonObject.getString("tel");
                String email = jsonObject.getString("email");
                // Only the exact string "true" counts as verified; "TRUE" or "1" give false.
                Boolean emailVerify = jsonObject.getString("email_verify").equals("true") ? true : false;
                String nickName = jsonObject.getString("nick");
                UserInfoSettingActivity.applyUserSetting(activity, tel, email, emailVerify, nickName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
        if (!activity.destroyed) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.request_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
