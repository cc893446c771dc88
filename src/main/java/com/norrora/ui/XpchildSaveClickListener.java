/*
 * Validates the child settings form when save is tapped and, if it passes, calls
 * XpchildSettingActivity.saveChildInfo. The name has every space removed and is stored in
 * activity.childName before it is checked. A non-blank name must pass CommonUtils.checkLength with
 * bounds 1 and 24. A non-blank hospital must have a display width of at most 72. A blank name
 * skips the name check but still faces the hospital check.
 */
package com.norrora.ui;

import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

final class XpchildSaveClickListener implements View.OnClickListener {
	final XpchildSettingActivity activity;

	XpchildSaveClickListener(XpchildSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 判断网络连接
			if (NetworkUtils.isNetworkAvailable(activity)) {
				// The spinner goes on before validation. Each rejecting branch turns it off, while
				// the saveChildInfo paths leave it running.
				activity.actionBar.setLoading(true);
				String name = activity.nameEdit.getText().toString().trim();
				// All spaces are removed, not only those at the ends, so "a b  c" becomes "abc".
				// saveChildInfo reads this stored value, not the edit text.
				activity.childName = name.replaceAll(" +", "");// 去掉字符串中的所有空格
				if (!StringUtils.isBlank(activity.childName)) {
					// Ok, FormatError and NumError each get their own handling. Any other result
					// only clears the spinner and shows no message.
					switch (CommonUtils.checkLength(activity.childName, 1, 24)) {
					case Ok:
						activity.actionBar.setLoading(true);
						final String hospital = activity.birthHospitalView.getText().toString().trim();
						if (!StringUtils.isBlank(hospital)) {
							// The limit of 72 applies to the width that getDisplayWidthOfText
							// reports, not to the character count.
							if (CommonUtils.getDisplayWidthOfText(hospital) > 72) {
								Toast.makeText(activity.getApplicationContext(),
										R.string.xpchild_hospital_length_limit, Toast.LENGTH_SHORT).show();
								activity.actionBar.setLoading(false);
							} else {
								XpchildSettingActivity.saveChildInfo(activity);
							}
						} else {
							XpchildSettingActivity.saveChildInfo(activity);
						}
						break;
					case FormatError:
						Toast.makeText(activity.getApplicationContext(), R.string.xpchild_name_format_error,
								Toast.LENGTH_SHORT).show();
						activity.actionBar.setLoading(false);
						break;
					case NumError:
						Toast.makeText(activity.getApplicationContext(), R.string.xpchild_name_limit_number,
								Toast.LENGTH_SHORT).show();
						activity.actionBar.setLoading(false);
						break;
					default:
						activity.actionBar.setLoading(false);
						break;
					}
				} else {
					activity.actionBar.setLoading(true);
					final String hospital = activity.birthHospitalView.getText().toString().trim();
					if (!StringUtils.isBlank(hospital)) {
						if (CommonUtils.getDisplayWidthOfText(hospital) > 72) {
							Toast.makeText(activity.getApplicationContext(), R.string.xpchild_hospital_length_limit,
									Toast.LENGTH_SHORT).show();
							activity.actionBar.setLoading(false);
						} else {
							XpchildSettingActivity.saveChildInfo(activity);
						}
					} else {
						XpchildSettingActivity.saveChildInfo(activity);
					}
				}
			}
		}
	}
}
