/*
 * Validates the nickname field on click and, when it passes, switches on loading and starts the
 * settings update through UserInfoSettingActivity.submitUserSetting.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.ParseStatus;
import com.norrora.util.StringUtils;

final class UserInfoNameClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    UserInfoNameClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // With no network the click ends silently.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                return;
            }
            String nameText = activity.usernameEdit.getText().toString().trim();
            // Trimming and then removing every run of spaces turns " Ann  Lee " into "AnnLee";
            // only the space character is removed inside the name, not tabs. The result is stored
            // in activity.profileName before validation, so even a rejected name replaces the
            // previous value.
            activity.profileName = nameText.replaceAll(" +","");
            if (!StringUtils.isBlank(activity.profileName)) {
                // CommonUtils.checkLength gets bounds 4 and 30; Ok submits, NumError and
                // FormatError show their messages, and any other status is ignored without
                // feedback.
                ParseStatus respType = CommonUtils.checkLength(activity.profileName, 4, 30);
                switch (respType) {
                case Ok:
                    activity.actionBar.setLoading(true);
                    UserInfoSettingActivity.submitUserSetting(activity);
                    break;
                case NumError:
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.profile_name_limit_number,
                            Toast.LENGTH_SHORT).show();
                    break;
                case FormatError:
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.profile_name_format_error,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
                }
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.profile_name_not_null,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
