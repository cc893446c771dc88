package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtil;
import com.norrora.util.CommonUtil;
import com.norrora.util.StringUtil;

/**
 * Validates the phone number and starts the reset request.
 */
final class ResetPasswordByTelSubmitClick implements android.view.View.OnClickListener {
	final ResetPasswordByTelActivity activity;

	ResetPasswordByTelSubmitClick(ResetPasswordByTelActivity resetpasswordbytelactivity) {
		activity = resetpasswordbytelactivity;
	}

	@Override
	public final void onClick(View view) {
		// A double click or no network drops the click silently, with no toast.
		if (CommonUtil.isFastDoubleClick() || !NetworkUtil.isNetworkAvailable(activity)) {
			return;
		}
		// Stored on the activity so the response callback can forward the same number.
		activity.tel = activity.telEdit.getText().toString().trim();
		if (!StringUtil.isEmpty(activity.tel)) {
			if (StringUtil.isMobile(activity.tel)) {
				activity.authActionBar.setLoading(true);
				ResetPasswordByTelActivity.sendResetRequest(activity);
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.tel_format_error, android.widget.Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.tel_not_null, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
