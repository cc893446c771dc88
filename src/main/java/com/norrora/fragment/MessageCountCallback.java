/*
 * Handles the response to a new-message count query for MyselfProfileFragment. It shows or hides
 * the unread icon, sets hasUnreadMsg, and notifies unreadMsgInterface. A network error, failure,
 * or malformed reply shows a toast.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONObject;

/**
 * @description: Check if there is new message
 */

final class MessageCountCallback extends ApiCallback {

	final MyselfProfileFragment fragment;
	
	MessageCountCallback(MyselfProfileFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected final void onSuccess(JSONObject object) {
		super.onSuccess(object);
		try {
			// A non-zero count shows the icon and calls onStateReset; zero hides it and calls
			// onStateChanged. The other callbacks in this package use this same pairing.
			if (object.getInt("new_message_count") != 0) {
				fragment.unreadMsgIcon.setVisibility(View.VISIBLE);
				fragment.hasUnreadMsg = true;
				fragment.unreadMsgInterface.onStateReset();
			} else {
				fragment.hasUnreadMsg = false;
				fragment.unreadMsgIcon.setVisibility(View.GONE);
				fragment.unreadMsgInterface.onStateChanged();
			}
		} catch (Exception e) {
			// A missing or non-integer "new_message_count" lands here and leaves the badge and
			// flag as they were.
			e.printStackTrace();
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected final void onFailure(JSONObject object) {
		super.onFailure(object);
		Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
	}
}
