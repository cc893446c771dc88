/*
 * Handles the reply to the first follow-list request that FollowListFragment.loadFollowList sends,
 * and writes the results straight into the fragment's package-private fields. On success it
 * rebuilds the fragment's users list with one Settings object per JSON entry. It also keeps the
 * smallest follow_id seen in minFollowId for the next-page request, stores user_count, and uses
 * that count to decide whether the paging footer stays. Network errors and failures, while users
 * is non-null, and any exception during parsing show a toast, turn off auto-loading and return the
 * footer to idle. The users null checks skip this work once onDestroy has nulled the list.
 */
package com.norrora.fragment;

import android.content.Context;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第一次获取好友列表的回调
 * 
 */
final class FollowListCallback extends ApiCallback {
	final FollowListFragment fragment;

	FollowListCallback(FollowListFragment f, Context context) {
		super(context);
		fragment = f;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if(fragment.users != null){
			Toast.makeText(fragment.context, R.string.network_error,
					Toast.LENGTH_SHORT).show();
			fragment.autoLoadEnabled = false;
			fragment.showFooterIdle();
		}
	}

	@Override
	protected final void onSuccess(JSONObject result) {
		super.onSuccess(result);
		try {
			if (fragment.users != null) {
				// The list is cleared first, so a repeated first-page load replaces the entries
				// instead of appending to them.
				fragment.users.clear();
				// 如果是关注列表
				if (fragment.followType.equals("following")) {
					JSONArray user_list = result.getJSONArray("user_list");
					for (int i = 0; i < user_list.length(); i++) {
						Settings user = new Settings();
						JSONObject o = user_list.getJSONObject(i);
						// Settings fields carry user data: type holds user_id, description the
						// nickname, label the username, summary the avatar, title the age and
						// count the gender.
						user.setType(Integer.valueOf(Integer.parseInt(o.getString("user_id"))));
						int tmpFollowId = o.getInt("follow_id");
						// minFollowId starts at 100000000 in the fragment and only goes down, so
						// it ends at the smallest follow_id on the page; for ids 50, 42 and 47 it
						// becomes 42, and loadNextPage later sends it as divide_follow_id.
						if(fragment.minFollowId > tmpFollowId)
							fragment.minFollowId = tmpFollowId;
						user.setDescription(o.getString("nickname"));
						user.setLabel(o.getString("username"));
						user.setSummary(o.getString("avatar"));
						// The viewer's own row is flagged hidden and never marked as followed;
						// every other row takes its followed state from is_followed.
						if(o.getString("is_me").equals("true")){
							user.setHidden(Boolean.valueOf(true));
							user.setEnabled(Boolean.valueOf(false));
						}
						else{
							user.setEnabled(Boolean.valueOf(o.getString("is_followed").equals("true")));
							user.setHidden(Boolean.valueOf(false));
						}
						user.setTitle(o.getString("xph_age"));
						// Only the literal string "null" leaves count unset; any other non-numeric
						// gender throws NumberFormatException and lands in the catch below.
						if(!o.getString("xph_gender").equals("null"))
							user.setCount(Integer.valueOf(Integer.parseInt(o.getString("xph_gender"))));
						fragment.users.add(user);
					}
					fragment.userCount = result.getInt("user_count");
				}
				// 如果是粉丝列表
				else {
					// The followers branch parses each entry the same way as the following branch;
					// only the followType check picks between them.
					JSONArray user_list = result.getJSONArray("user_list");
					for (int i = 0; i < user_list.length(); i++) {
						Settings user = new Settings();
						JSONObject o = user_list.getJSONObject(i);
						user.setType(Integer.valueOf(Integer.parseInt(o.getString("user_id"))));
						int tmpFollowId = o.getInt("follow_id");
						if(fragment.minFollowId > tmpFollowId)
							fragment.minFollowId = tmpFollowId;
						user.setDescription(o.getString("nickname"));
						user.setLabel(o.getString("username"));
						user.setSummary(o.getString("avatar"));
						if(o.getString("is_me").equals("true")){
							user.setHidden(Boolean.valueOf(true));
							user.setEnabled(Boolean.valueOf(false));
						}
						else{
							user.setEnabled(Boolean.valueOf(o.getString("is_followed").equals("true")));
							user.setHidden(Boolean.valueOf(false));
						}
						user.setTitle(o.getString("xph_age"));
						if(!o.getString("xph_gender").equals("null"))
							user.setCount(Integer.valueOf(Integer.parseInt(o.getString("xph_gender"))));
						fragment.users.add(user);
					}
					fragment.userCount = result.getInt("user_count");
				}
				// The total user_count decides paging: a count of 15 removes the footer and
				// disables auto-load, while 30 keeps the footer and re-enables it.
				if(fragment.userCount < 22)
				{
					fragment.showFooter = false;
					fragment.autoLoadEnabled = false;
					// The footer is removed from the list here, so loadingMore is cleared directly
					// instead of through showFooterIdle.
					fragment.listView.removeFooterView(fragment.footerView);
					fragment.loadingMore = false;
				}
				else
				{
					fragment.showFooter = true;
					fragment.autoLoadEnabled = true;
					fragment.showFooterIdle();
				}
				// Once a page has parsed, hasMore is false, so onRestoreViewState no longer
				// re-requests the first page.
				fragment.hasMore = false;
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(fragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			fragment.autoLoadEnabled = false;
			fragment.showFooterIdle();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onFailure(JSONObject result) {
		super.onFailure(result);
		if(fragment.users != null)
		{
			fragment.autoLoadEnabled = false;
			Toast.makeText(fragment.context, R.string.request_error,
					Toast.LENGTH_SHORT).show();
			fragment.showFooterIdle();
		}
	}
}
