/*
 * Sets WelcomeActivity.firstRun from the register_state field of a successful reply, a flag that
 * WelcomeSignupClickListener reads to allow or refuse registration.
 */
package com.norrora.ui;

import android.content.Context;

import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class WelcomeRegisterStateCallback extends ApiCallback {
    final WelcomeActivity activity;

    WelcomeRegisterStateCallback(WelcomeActivity activity, Context mContext) {
        super(mContext);
        this.activity = activity;
    }

    @Override
    protected final void onNetworkError() {
        super.onNetworkError();
    }

    @Override
    protected final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            String registerStateStr = jsonObject.getString("register_state");
            // Only the exact string "true" sets the flag; a missing key throws into the catch and
            // leaves firstRun at its previous value, as do network errors and failures.
            if (registerStateStr.equals("true")) {
                activity.firstRun = true;
            } else {
                activity.firstRun = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
    }
}
