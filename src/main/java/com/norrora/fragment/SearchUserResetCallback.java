/*
 * Handles a user search response that shows the hospital no-result view when user_count is 0.
 * Otherwise it fills the list from user_list, and network errors show the nickname connect-failed
 * view. Every path past the null check ends with loading set to false, so a new search is allowed.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchUserResetCallback extends ApiCallback {

	final FindUserFragment fragment;

	SearchUserResetCallback(FindUserFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;

	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// When users is null, the handler returns and leaves loading untouched.
		if (fragment.users == null) {
			return;
		}

		Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		FindUserFragment.showNickConnectFailed(fragment);
		fragment.loading = false;
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (fragment.users == null) {
				return;
			}

			fragment.users.clear();
			// count is zeroed first. If reading user_count then throws, count is left at 0,
			// because the catch block below does not set it.
			fragment.count = 0;
			fragment.count = result.getInt("user_count");
			// equals(0) compares the Integer value; a non-zero count shows the list and reads
			// user_list.
			if (fragment.count.equals(0)) {
				FindUserFragment.showHospitalNoResult(fragment);
			}
			else {
				FindUserFragment.showUserList(fragment);
				JSONArray lists = result.getJSONArray("user_list");
				FindUserFragment.addUsers(fragment, lists);
				fragment.userAdapter.notifyDataSetChanged();
			}
			fragment.loading = false;
		}
		catch (Exception e) {
			// A parse error redraws the list, shows a toast, resets the views and releases
			// loading.
			e.printStackTrace();
			fragment.userAdapter.notifyDataSetChanged();
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.resetSearchViews();
			fragment.loading = false;
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if (fragment.users == null) {
			return;
		}

		Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
		fragment.resetSearchViews();
		fragment.loading = false;
	}
}
