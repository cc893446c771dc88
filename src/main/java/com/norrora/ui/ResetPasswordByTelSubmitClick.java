/*
 * On a tap that is not too rapid, and only while online, checks the phone field. If the number is
 * non-blank and passes StringUtils.isValidPhone, it turns loading on and calls
 * ResetPasswordByTelActivity.verifyTel.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class ResetPasswordByTelSubmitClick implements android.view.View.OnClickListener {
	final ResetPasswordByTelActivity activity;

	ResetPasswordByTelSubmitClick(ResetPasswordByTelActivity resetpasswordbytelactivity) {
		activity = resetpasswordbytelactivity;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick() || !NetworkUtils.isNetworkAvailable(activity)) {
			return;
		}
		// The trimmed number is stored on the activity before it is checked, so the response
		// handler reads this same value.
		activity.tel = activity.telEdit.getText().toString().trim();
		if (!StringUtils.isBlank(activity.tel)) {
			// A blank number shows tel_not_null and a badly formed one shows tel_format_error.
			// Loading is not touched in either case.
			if (StringUtils.isValidPhone(activity.tel)) {
				activity.authActionBar.setLoading(true);
				ResetPasswordByTelActivity.verifyTel(activity);
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.tel_format_error, android.widget.Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.tel_not_null, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
