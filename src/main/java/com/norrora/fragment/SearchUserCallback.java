/*
 * Handles the response of a user search for FindUserFragment. On success it clears the user list
 * and reads user_count; it then shows either the nickname no-result view or the list filled from
 * user_list. Parse errors, network errors and failures each show a toast and reset the views.
 * Every path that gets past the null check ends by clearing the fragment's loading flag, so a new
 * search can start.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchUserCallback extends ApiCallback {

	final FindUserFragment fragment;

	SearchUserCallback(FindUserFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// When users is null, the handler returns without touching views or the loading flag.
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
			fragment.count = result.getInt("user_count");
			// count is an Integer, so equals(0) compares the value. With zero users, user_list is
			// not read at all.
			if (fragment.count.equals(0)) {
				FindUserFragment.showNickNoResult(fragment);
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
			e.printStackTrace();
			fragment.userAdapter.notifyDataSetChanged();
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.resetSearchViews();
			fragment.count = 0;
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
