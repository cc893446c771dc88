package com.norrora.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the outcome of the avatar upload on the main thread.
 */
final class AvatarUploadHandler extends Handler {
	AvatarUploadHandler(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void handleMessage(final Message msg) {
		JSONObject json;
		String responseStr;
		switch (msg.what) {
		case 1:
			Toast.makeText(owner.context, R.string.upload_avatar_failed,
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			responseStr = (String) msg.obj;
			try {
				// A null response is treated as empty text, so it fails JSON parsing and shows the
				// generic failure toast.
				if (null == responseStr) {
					responseStr = "";
				}
				responseStr = responseStr.trim();
				json = new JSONObject(responseStr);
				// success is compared as a string, so a JSON boolean true is also read as "true".
				boolean success = "true".equals(json.getString("success"));
				if (success) {
					String avatar = json.getString("avatar");
					// The new avatar value is stored through setSchool and persisted with the
					// profile.
					owner.profile.setSchool(avatar);
					SharedPrefs.getInstance().saveSettings(owner.profile);
				} else {
					Toast.makeText(owner.context,
							R.string.upload_avatar_undefine_failed,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(owner.context,
						R.string.upload_avatar_undefine_failed,
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		}
	}

}
