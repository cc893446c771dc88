/*
 * Handles the server reply for one page of an archive's likers. Each entry of user_list becomes a
 * Settings record appended to the owner fragment's likers list, and the fragment's paging state
 * (offset, divideLikeId, hasMore, footer) moves forward. Every callback does nothing once
 * owner.likers is null. Errors show a toast, clear hasMore and end loading.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArchiveLikersCallback extends ApiCallback {
	ArchiveLikersCallback(ArchiveLikersFragment _owner,
			Context context) {
		super(context);
		owner = _owner;
	}

	final ArchiveLikersFragment	owner;

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (owner.likers != null) {
			Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			owner.hasMore = false;
			owner.endLoading();
		}
	}

	@Override
	protected final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		
		try {
			if (owner.likers != null) {
				JSONArray objects = response.getJSONArray("user_list");
				for (int i = 0; i < objects.length(); i++) {
					Settings gpi = new Settings();
					JSONObject temp = objects.getJSONObject(i);
					// user_id is read as a string and then parsed, so a non-numeric id throws and
					// lands in the catch below, which stops paging.
					gpi.setType(Integer.parseInt(temp.getString("user_id"))); // userid
					
					int like_id = temp.getInt("like_id");
					// divideLikeId keeps the smallest like_id seen across pages: ids 90, 75 and 80
					// leave it at 75, provided it started higher.
					if (owner.divideLikeId > like_id) {
						owner.divideLikeId = like_id;
					}
					
					gpi.setDescription(temp.getString("nickname")); // 昵称
					gpi.setLabel(temp.getString("username")); // 魔法文号
					gpi.setSummary(temp.getString("avatar")); // 头像
					gpi.setEnabled(temp.getString("is_followed").equals("true")); // 关注
					gpi.setHidden(temp.getString("is_me").equals("true")); // 是否我自己
					gpi.setTitle(temp.getString("xph_age")); // 小巴孩年龄
					// A gender given as the literal text "null" leaves count unset instead of
					// making parseInt throw.
					if (!temp.getString("xph_gender").equals("null")) {
						gpi.setCount(Integer.parseInt(temp.getString("xph_gender"))); // 小巴孩性别
					}
					owner.likers.add(gpi);
				}
				// offset grows by the server's user_count, not by the number of array entries
				// parsed above.
				int size = response.getInt("user_count");
				owner.offset += size;

				// A page reporting fewer than 22 users is treated as the last one. For example,
				// user_count 15 removes the footer and stops further loads, while 22 or more keeps
				// the footer and leaves hasMore true.
				if (size < 22) {
					owner.footerEnabled = false;
					owner.hasMore = false;
					owner.listView.removeFooterView(owner.footerView);
					owner.loading = false;
				}else{
					owner.footerEnabled = true;
					owner.hasMore = true;
					owner.endLoading();
				}
				owner.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Entries added before the parse error stay in the list, so the adapter is still
			// refreshed before paging is stopped.
			e.printStackTrace();
			owner.adapter.notifyDataSetChanged();
			Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT)
					.show();
			owner.hasMore = false;
			owner.endLoading();
		}
	}

	@Override
	protected final void onFailure(JSONObject response) {
		super.onFailure(response);
		if (owner.likers != null) {
			Toast.makeText(owner.context, R.string.request_error, Toast.LENGTH_SHORT)
					.show();
			owner.endLoading();
			owner.hasMore = false;
		}
	}
}
