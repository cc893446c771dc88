package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtil;
import com.norrora.util.CommonUtil;
import com.norrora.util.StringUtil;

/**
 * Validates the email and starts the reset request.
 */
final class ResetPasswordByEmailSubmitClick implements android.view.View.OnClickListener {
	final ResetPasswordByEmailActivity activity;

	ResetPasswordByEmailSubmitClick(ResetPasswordByEmailActivity resetpasswordbyemailactivity) {
		activity = resetpasswordbyemailactivity;
	}

	@Override
	public final void onClick(View view) {
		// A double click or no network drops the click silently, with no toast.
		if (CommonUtil.isFastDoubleClick() || !NetworkUtil.isNetworkAvailable(activity)) {
			return;
		}
		// Stored on the activity so the response callback can forward the same address.
		activity.email = activity.emailEdit.getText().toString().trim();
		if (!StringUtil.isEmpty(activity.email)) {
			if (StringUtil.isEmail(activity.email)) {
				// Loading is set before sending; every request callback clears it again.
				activity.titleBar.setLoading(true);
				ResetPasswordByEmailActivity.sendResetRequest(activity);
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.email_format_error, android.widget.Toast.LENGTH_SHORT).show();
			}
		} else {

			Toast.makeText(activity.getApplicationContext(), R.string.email_not_null, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
