/*
 * Submits the new password from the reset screen. It first checks for a rapid tap and for a
 * network connection. It then re-checks the trimmed entries and calls
 * ForgetResetPasswordActivity.resetPassword with the password once they match and are 6 to 30
 * characters long.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class ForgetResetSubmitClickListener implements View.OnClickListener {
	final ForgetResetPasswordActivity activity;

	ForgetResetSubmitClickListener(ForgetResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 判断网络连接
			if (NetworkUtils.isNetworkAvailable(activity)) {
				final String password = activity.newPasswordEdit.getText().toString().trim();
				final String confirmPassword = activity.confirmPasswordEdit.getText().toString().trim();
				// If either field is blank, or the network check fails above, the tap does nothing
				// and shows no message.
				if (!StringUtils.isBlank(password) && !StringUtils.isBlank(confirmPassword)) {
					// The spinner goes on before the match and length checks, so each rejecting
					// branch below must turn it off again. Only the resetPassword path leaves it
					// running.
					activity.titleBar.setLoading(true);
					if (password.equals(confirmPassword)) {
						if (password.length() >= 6 && password.length() <= 30) {
							ForgetResetPasswordActivity.resetPassword(activity, password);
						} else {
							Toast.makeText(activity.getApplicationContext(), R.string.password_length,
									Toast.LENGTH_SHORT).show();
							activity.titleBar.setLoading(false);
						}
					} else {
						Toast.makeText(activity.getApplicationContext(), R.string.passwords_do_not_match,
								Toast.LENGTH_SHORT).show();
						activity.titleBar.setLoading(false);
					}
				}
			}
		}
	}
}
