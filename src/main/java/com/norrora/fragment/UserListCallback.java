/*
 * Handles one follow-list page from the server: it parses user_list into Settings objects appended
 * to the fragment's users, adds the page count, and sets the footer and auto-load flags. Each
 * callback does nothing once the fragment's users list is null. A network error, a server failure
 * or a parse exception each show a toast, disable auto-loading and return the footer to idle.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserListCallback extends ApiCallback {

	final FollowListFragment fragment;

	UserListCallback(FollowListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// A null users list leaves this response unused, so no toast or view change occurs.
		if (fragment.users != null) {
			Toast.makeText(fragment.context, R.string.network_error,
					Toast.LENGTH_SHORT).show();
			// Clearing autoLoadEnabled stops the scroll listener from starting another load until a
			// later success sets it again.
			fragment.autoLoadEnabled = false;
			fragment.showFooterIdle();
		}
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		JSONObject userJson = null;
		Settings user;
		int userCount;
		JSONArray userArray;
		try {
			// Both branches parse the rows the same way; only the "following" branch also tracks
			// follow_id.
			if (fragment.users != null) {
				if (fragment.followType.equals("following")) {
					userArray = result.getJSONArray("user_list");
					for (int i = 0; i < userArray.length(); i++) {
						user = new Settings();
						userJson = userArray.getJSONObject(i);
						// user_id must be numeric text; anything else throws
						// NumberFormatException, which the catch below handles.
						user.setType(Integer.parseInt(userJson
								.getString("user_id")));
						// Lowers minFollowId to this row's follow_id when it is smaller, so it
						// holds the smallest follow_id among the rows parsed so far.
						if(fragment.minFollowId > userJson
								.getInt("follow_id")){
							fragment.minFollowId = userJson
								.getInt("follow_id");
						}

						user.setDescription(userJson.getString("nickname"));
						user.setLabel(userJson.getString("username"));
						user.setSummary(userJson.getString("avatar"));
						// The current user's row is hidden and disabled; any other row is enabled
						// only when is_followed is the text "true".
						if (userJson.getString("is_me").equals("true")) {
							user.setHidden(true);
							user.setEnabled(false);
						} else {
							user.setEnabled(userJson.getString("is_followed")
									.equals("true") ? true : false);
							user.setHidden(false);
						}
						user.setTitle(userJson.getString("xph_age"));
						// A JSON null comes back from getString as the text "null", so this check
						// leaves the count unset for it instead of failing in parseInt.
						if (!userJson.getString("xph_gender").equals("null")) {
							user.setCount(Integer.parseInt(userJson
									.getString("xph_gender")));
						}
						fragment.users.add(user);
					}
					// user_count is read from the response after the rows are added; it is added
					// to the running total and then tested against the page size below.
					userCount = result.getInt("user_count");
					fragment.userCount += userCount;
				} else {
					userArray = result.getJSONArray("user_list");

					for (int i = 0; i < userArray.length(); i++) {
						user = new Settings();
						userJson = userArray.getJSONObject(i);
						user.setType(Integer.parseInt(userJson
								.getString("user_id")));
						user.setDescription(userJson.getString("nickname"));
						user.setLabel(userJson.getString("username"));
						user.setSummary(userJson.getString("avatar"));
						if (userJson.getString("is_me").equals("true")) {
							user.setHidden(true);
							user.setEnabled(false);
						} else {
							user.setEnabled(userJson.getString("is_followed")
									.equals("true") ? true : false);
							user.setHidden(false);
						}
						user.setTitle(userJson.getString("xph_age"));
						if (!userJson.getString("xph_gender").equals("null")) {
							user.setCount(Integer.parseInt(userJson
									.getString("xph_gender")));
						}
						fragment.users.add(user);
					}
					userCount = result.getInt("user_count");
					fragment.userCount += userCount;
				}
				// a page of fewer than 22 users means there is nothing more to load
				if (userCount < 22) {

					// On a short page, for example user_count 15, the footer is removed and both
					// flags are cleared, so neither scrolling nor the footer triggers another
					// load.
					fragment.showFooter = false;
					fragment.autoLoadEnabled = false;

					fragment.listView.removeFooterView(fragment.footerView);
					fragment.loadingMore = false;
				} else {
					fragment.showFooter = true;
					// Setting autoLoadEnabled to true here is what lets the next scroll to the bottom
					// load the following page.
					fragment.autoLoadEnabled = true;
					fragment.showFooterIdle();
				}

				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.adapter.notifyDataSetChanged();
			Toast.makeText(fragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			fragment.autoLoadEnabled = false;
			fragment.showFooterIdle();
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		// Same handling as a network error but with the request-error message.
		if (fragment.users != null) {
			Toast.makeText(fragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			fragment.autoLoadEnabled = false;
			fragment.showFooterIdle();
		}
	}
}
