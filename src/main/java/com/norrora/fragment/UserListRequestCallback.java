/*
 * Takes user-list replies for the likers screen and rebuilds its likers list from them. Every
 * handler returns at once when likers is null. On success each user entry becomes a Settings
 * object whose setters hold the reply's fields as they stand, and divideLikeId is lowered to the
 * smallest like_id seen. user_count then decides whether the footer and further paging remain.
 * Errors show a toast and disable paging.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserListRequestCallback extends ApiCallback {
	UserListRequestCallback(final ArchiveLikersFragment fragment, final Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
	    super.onNetworkError();
	    if (fragment.likers == null) {
	        return;
	    }
	    Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	    fragment.hasMore = false;
	    fragment.endLoading();
	}

	@Override
	protected final void onSuccess(final JSONObject json) {
        super.onSuccess(json);
	    try {
	        if (fragment.likers == null) {
	            return;
	        }
	        // The list is cleared, so each successful reply replaces the shown users instead of
	        // appending to them.
	        fragment.likers.clear();
            JSONArray jsonArray = json.getJSONArray("user_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                Settings item = new Settings();
                JSONObject obj = jsonArray.getJSONObject(i);
                // user_id arrives as a string and is parsed; a non-numeric value throws and ends
                // in the catch below.
                item.setType(Integer.parseInt(obj.getString("user_id")));
                int likeId = obj.getInt("like_id");
                if (fragment.divideLikeId > likeId) {
                  fragment.divideLikeId = likeId;
                }
                item.setDescription(obj.getString("nickname"));
                item.setLabel(obj.getString("username"));
                item.setSummary(obj.getString("avatar"));
                item.setEnabled(Boolean.valueOf(obj.getString("is_followed").equals("true")));
                item.setHidden(Boolean.valueOf(obj.getString("is_me").equals("true")));
                item.setTitle(obj.getString("xph_age"));
                // A gender sent as the text "null" is skipped, which leaves the item's count
                // unset.
                if (!obj.getString("xph_gender").equals("null")) {
                    item.setCount(Integer.parseInt(obj.getString("xph_gender")));
                }
                fragment.likers.add(item);
            }
            fragment.offset = json.getInt("user_count");
            // Fewer than 22 users ends paging: a user_count of 15 removes the footer and clears
            // loading directly, while 22 or more keeps the footer and ends loading through
            // endLoading.
            if (fragment.offset < 22) {
                fragment.footerEnabled = false;
                fragment.hasMore = false;
                fragment.listView.removeFooterView(fragment.footerView);
                fragment.loading = false;
            } else {
                fragment.footerEnabled = true;
                fragment.hasMore = true;
                fragment.endLoading();
            }
            fragment.needRefresh = false;
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
          // The adapter is still notified, so the entries parsed before the error are shown.
          fragment.adapter.notifyDataSetChanged();
          Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
          fragment.hasMore = false;
          fragment.endLoading();
      }
	}

    @Override
    protected final void onFailure(JSONObject json) {
        super.onFailure(json);
        if (fragment.likers == null) {
            return;
        }
        Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
        fragment.hasMore = false;
        fragment.endLoading();
    }

	private ArchiveLikersFragment fragment;
}
