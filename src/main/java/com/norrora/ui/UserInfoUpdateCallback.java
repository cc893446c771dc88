/*
 * Handles the reply to the user-settings update: on success it writes the new values into
 * activity.user, persists them through SharedPrefs, returns the profile name to the caller and
 * finishes the activity; on failure it maps the server flag to a message. Every handler calls the
 * ApiCallback base first and skips its UI work once activity.destroyed is set.
 */
package com.norrora.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;
import com.norrora.util.SharedPrefs;
import com.norrora.util.StringUtils;

import org.json.JSONObject;

final class UserInfoUpdateCallback extends ApiCallback {
    final UserInfoSettingActivity activity;

    UserInfoUpdateCallback(UserInfoSettingActivity activity, Context mContext) {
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
            // Clearing loading lets the user retry after a network error.
            activity.actionBar.setLoading(false);
        }
    }

    @Override
    protected final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            if (!activity.destroyed) {
                // The profile name is stored via setRegion and the displayed address via setName;
                // the address is copied only when cityCode is non-blank.
                activity.user.setRegion(activity.profileName);
                if (!StringUtils.isBlank(activity.cityCode)) {
                    activity.user.setName(activity.addressText.getText().toString().trim());
                }
                // Saving happens before the result is set, so the prefs already hold the new
                // values when the caller receives RESULT_OK.
                SharedPrefs.getInstance().saveSettings(activity.user);
                Intent intent = new Intent();
                intent.putExtra("profilename", activity.profileName);
                // setResult must come before finish, or the caller would not receive the
                // profilename extra.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.actionBar.setLoading(false);
                Toast.makeText(activity.getApplicationContext(),
                        R.string.update_usersetting_succ,
                        Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (Exception e) {
            // An exception before saveSettings leaves activity.user changed in memory but not
            // persisted; loading stops and the activity stays open.
            e.printStackTrace();
            activity.actionBar.setLoading(false);
        }
    }

    @Override
    protected final void onFailure(JSONObject jsonObject) {
        super.onFailure(jsonObject);
        try {
            if (!activity.destroyed) {
                // Loading is cleared before parsing, so a missing or non-numeric flag still leaves
                // the action bar idle.
                activity.actionBar.setLoading(false);
                String flagStr = jsonObject.getString("flag");
                if (StringUtils.isBlank(flagStr)) {
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.update_usersetting_err,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Integer.valueOf throws NumberFormatException for text like "abc", which the
                    // catch below swallows without any toast.
                    int flag = Integer.valueOf(flagStr);
                    // Flags -23, -21, -24 and -3 map to the format, length, illegal-name and
                    // same-name messages; anything else, such as -1, shows the generic update
                    // error.
                    switch(flag) {
                    case -23:
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.profile_name_format_error,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case -21:
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.profile_name_limit_number,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case -24:
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.profile_name_illegal_error,
                                Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.the_same_profile_name_err,
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(activity.getApplicationContext(),
                                R.string.update_usersetting_err,
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
