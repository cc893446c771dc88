/*
 * On a tap that is not too rapid, and only while online, checks the email field. If the email is
 * non-blank and well formed, it turns loading on and calls
 * ResetPasswordByEmailActivity.verifyEmail.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class ResetPasswordByEmailSubmitClick implements android.view.View.OnClickListener {
	final ResetPasswordByEmailActivity activity;

	ResetPasswordByEmailSubmitClick(ResetPasswordByEmailActivity resetpasswordbyemailactivity) {
		activity = resetpasswordbyemailactivity;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick() || !NetworkUtils.isNetworkAvailable(activity)) {
			return;
		}
		// The trimmed text is stored on the activity before it is checked, so the response handler
		// reads this same value.
		activity.email = activity.emailEdit.getText().toString().trim();
		if (!StringUtils.isBlank(activity.email)) {
			// A blank email gets the email_not_null toast and a malformed one gets
			// email_format_error. Loading stays off in both cases.
			if (StringUtils.isValidEmail(activity.email)) {
				activity.titleBar.setLoading(true);
				ResetPasswordByEmailActivity.verifyEmail(activity);
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.email_format_error, android.widget.Toast.LENGTH_SHORT).show();
			}
		} else {

			Toast.makeText(activity.getApplicationContext(), R.string.email_not_null, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
