/*
 * Sends the login request after checking, in order, for a rapid tap, a network connection, blank
 * fields, phone format and password length. Only a fully valid pair turns on the action bar
 * spinner and calls LoginActivity.requestLogin. Any other outcome shows a toast, and format
 * problems also mark the failing field with its red icon.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 判断网络连接
			if (NetworkUtils.isNetworkAvailable(activity)) {
				String username = activity.telField.getText().toString().trim();
				String password = activity.passwordField.getText().toString().trim();
				// 不能为空
				if (!StringUtils.isBlank(username) && !StringUtils.isBlank(password)) {
					// 判断手机号格式
					if (StringUtils.isValidPhone(username)) {
						// 判断密码长度
						if (StringUtils.isValidPasswordLength(password)) {
							// The spinner is turned on only here, once every check has passed, so
							// the rejecting branches have nothing to reset.
							activity.authActionBar.setLoading(true);
							LoginActivity.requestLogin(activity, username, password);
						} else {
							Toast.makeText(activity.getApplicationContext(), R.string.password_not_null,
									Toast.LENGTH_SHORT).show();
							activity.passwordField.setCompoundDrawables(activity.passwordRedIcon, null, null, null);
						}
					} else {
						// 判断密码长度
						if (StringUtils.isValidPasswordLength(password)) {
							Toast.makeText(activity.getApplicationContext(), R.string.tel_format_error,
									Toast.LENGTH_SHORT).show();
							activity.telField.setCompoundDrawables(activity.phoneRedIcon, null, null, null);
						} else {
							Toast.makeText(activity.getApplicationContext(), R.string.tel_pwd_format_error,
									Toast.LENGTH_SHORT).show();
							activity.passwordField.setCompoundDrawables(activity.passwordRedIcon, null, null, null);
							activity.telField.setCompoundDrawables(activity.phoneRedIcon, null, null, null);
						}
					}
				} else {
					// 手机号或密码为空
					Toast.makeText(activity.getApplicationContext(), R.string.tel_not_null, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
