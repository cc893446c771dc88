/*
 * Reacts to the reply to the email verification request, toasting the outcome and, on error paths,
 * restoring the send-codes view that UserInfoEmailClickListener disables before sending. Every
 * handler first calls the ApiCallback base method and checks activity.destroyed before showing a
 * toast.
 */
package com.norrora.ui;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

final class UserInfoEmailCallback extends ApiCallback {
    final UserInfoSettingActivity activity;

    UserInfoEmailCallback(UserInfoSettingActivity activity, Context mContext) {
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
            // Re-enabling here lets the user retry after a network failure.
            activity.sendCodesView.setClickable(true);
            activity.sendCodesView.setPressed(false);
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            // On success the view stays disabled and pressed; only an exception while toasting
            // re-enables it.
            if (!activity.destroyed) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.email_have_sent,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.sendCodesView.setClickable(true);
            activity.sendCodesView.setPressed(false);
        }
    }

    @Override
    protected final void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
        try {
            if (!activity.destroyed) {
                // A missing flag throws and is caught below, after which the view is still
                // re-enabled.
                String failureMsg = jsonObject.getString("flag");
                // The flag "TheSame" maps to the email-exists message; any other flag gets the
                // generic request error.
                if (failureMsg.equals("TheSame")) {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.email_have_existed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.request_error,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // When the activity is destroyed this returns before the view is touched.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.sendCodesView.setClickable(true);
        activity.sendCodesView.setPressed(false);
    }
}
