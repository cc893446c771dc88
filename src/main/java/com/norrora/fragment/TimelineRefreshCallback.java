/*
 * Handles a timeline refresh reply for MyselfProfileFragment. It rebuilds yearArchiveItems, and
 * with an empty timeline it also empties timelineItems and stops loading. It refreshes the author
 * counters, avatar and unread badge, and saves part of the author data into the session. Unlike
 * ProfileLoadCallback, it does not set year or month, start an archive reload, or change the map
 * button. It clears the loading flag once handling ends, unless yearArchiveItems is null.
 */
package com.norrora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrora.R;
import com.norrora.model.Paging;
import com.norrora.net.ApiCallback;
import com.norrora.util.CommonUtils;
import com.norrora.util.DateUtils;
import com.norrora.util.SharedPrefs;
import com.norrora.util.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: Hold the actual items loading callback
 */

final class TimelineRefreshCallback extends ApiCallback {

	/**
	 * Fragment whose year list, timeline list, header views and session this callback updates.
	 */
	final MyselfProfileFragment fragment;
	
	TimelineRefreshCallback(MyselfProfileFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (fragment.yearArchiveItems != null) {
			// Only the loading flag is cleared here; connected and the refresh spinner are left
			// unchanged.
			fragment.loading = false;
			Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected final void onSuccess(JSONObject object) {
		super.onSuccess(object);
		try {
			// 如果界面已经跳走就什么都不做
			if (fragment.yearArchiveItems != null) {
				// The year list is rebuilt, but timelineItems is left alone unless the reply
				// reports no timeline.
				fragment.yearArchiveItems.clear();
			} else {
				return;
			}
			JSONArray yearArchive = object.getJSONArray("timeline_list");
			if (!Integer.valueOf(object.getString("timeline_count")).equals(0)) {
				for (int i = 0; i < yearArchive.length(); i++) {
					Paging yearItem = new Paging();
					JSONObject tmp = yearArchive.getJSONObject(i);
					yearItem.setPage(Integer.valueOf(tmp.getString("year")));
					// month_count becomes the page size, and the months are read only when it is
					// non-zero.
					Integer monthCount = Integer.valueOf(tmp.getString("month_count"));
					yearItem.setPageSize(monthCount);
					if (!monthCount.equals(0)) {
						JSONArray monthArchive = tmp.getJSONArray("month");
						for (int j = 0; j < monthArchive.length(); j++) {
							// toString() lets numeric and string month values parse alike.
							String month = monthArchive.opt(j).toString();
							yearItem.items.add(Integer.valueOf(month));
						}
					}
					fragment.yearArchiveItems.add(yearItem);
				}
			} else {
				fragment.actionBar.setTime(String.format(fragment.context.getString(R.string.timeline_archive_year_info_none)));
				// With no timeline, the archive list is emptied too, and the adapter notified so
				// that no stale archives stay on screen.
				fragment.timelineItems.clear();
				fragment.timelineAdapter.notifyDataSetChanged();
				fragment.loading = false;
				fragment.connected = false;
				fragment.loadMoreImage.setVisibility(View.GONE);
				fragment.loadingSpinner.setVisibility(View.GONE);
			}
			JSONObject author = object.getJSONObject("author");
			// Author data is applied whatever the timeline count, but not after an earlier
			// exception.
			fragment.photosCountText.setText(author.getString("auth_archive_count"));
			fragment.followingCountText.setText(author.getString("auth_following_count"));
			fragment.followersCountText.setText(author.getString("auth_follower_count"));
			String childAge = author.getString("xpchild_age");
			fragment.editProfileButton.setText(String.format(fragment.context.getString(R.string.user_xpchild_info),
					DateUtils.formatAge(childAge)));
			String avatarPath = author.getString("auth_avatar");
			ImageLoader.getInstance().displayImage(UrlBuilder.getServerUrl() + avatarPath,
        					fragment.avatarImage, CommonUtils.getRecommendedOptions(), null, null);
			if (author.getInt("unread_msg") != 0) {
				fragment.unreadMsgIcon.setVisibility(View.VISIBLE);
				fragment.hasUnreadMsg = true;
				fragment.unreadMsgInterface.onStateReset();
			} else {
				fragment.hasUnreadMsg = false;
				fragment.unreadMsgIcon.setVisibility(View.GONE);
				fragment.unreadMsgInterface.onStateChanged();
			}
			// Only the avatar, profile name, gender and age fields are copied here before saving.
			// ProfileLoadCallback also copies the child's name, hospital and city fields.
			fragment.session.setSchool(avatarPath);
			fragment.session.setRegion(author.getString("auth_profile_name"));
			fragment.session.setLevel(author.getInt("xpchild_gender"));
			fragment.session.setLanguage(author.getString("xpchild_age"));
			SharedPrefs.getInstance().saveSettings(fragment.session);
		} catch (Exception e) {
			// Parse errors are only printed; the lines after the try still clear loading and
			// notify the adapter.
			e.printStackTrace();
		}
		// Reached after success or a caught exception, but not after the null-guard return.
		fragment.loading = false;
		fragment.yearAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void onFailure(JSONObject object) {
		super.onFailure(object);
		// Guarded so that nothing happens once yearArchiveItems is null.
		if (fragment.yearArchiveItems != null) {
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.loading = false;
		}
	}
}
