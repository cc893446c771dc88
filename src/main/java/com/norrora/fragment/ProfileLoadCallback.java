/*
 * Handles the full profile load for MyselfProfileFragment. On success it rebuilds yearArchiveItems
 * from "timeline_list" and stores the current year and month. It then either refreshes or resets
 * the archives, or shows the empty state when there is no timeline. It also fills the author
 * counters, avatar, map button and unread badge, and copies author fields into the session before
 * saving it. When yearArchiveItems is null, each handler does nothing.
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
 * @description: Callback to handle the result when loading profile.
 */

final class ProfileLoadCallback extends ApiCallback {

	/**
	 * Fragment whose year list, header views, session and loading flags this callback updates.
	 */
	final MyselfProfileFragment fragment;
	
	ProfileLoadCallback(MyselfProfileFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		if (fragment.yearArchiveItems != null) {
			Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
			fragment.connected = false;
			fragment.endLoading();
			if (fragment.refreshing) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshing = false;
			}
		}
	}
	
	@Override
	protected final void onSuccess(JSONObject object) {
		super.onSuccess(object);
		try {
			// 如果界面已经跳走就什么都不做
			if (fragment.yearArchiveItems != null) {
				// Year entries are rebuilt from scratch on each load.
				fragment.yearArchiveItems.clear();
			} else {
				return;
			}
			JSONArray yearArchive = object.getJSONArray("timeline_list");
			// "timeline_list" is read before this count check, so the key must exist even when the
			// count is 0; a missing key throws into the catch.
			if (!Integer.valueOf(object.getString("timeline_count")).equals(0)) {
				for (int i = 0; i < yearArchive.length(); i++) {
					Paging yearItem = new Paging();
					JSONObject tmp = yearArchive.getJSONObject(i);
					// For each year, the page holds the year number, the page size holds
					// month_count, and items holds the month numbers.
					yearItem.setPage(Integer.valueOf(tmp.getString("year")));
					Integer monthCount = Integer.valueOf(tmp.getString("month_count"));
					yearItem.setPageSize(monthCount);
					if (!monthCount.equals(0)) {
						JSONArray monthArchive = tmp.getJSONArray("month");
						for (int j = 0; j < monthArchive.length(); j++) {
							// Months may arrive as JSON numbers or strings; toString() makes both
							// parse the same way. A null element would throw here.
							String month = monthArchive.opt(j).toString();
							yearItem.items.add(Integer.valueOf(month));
						}
					}
					fragment.yearArchiveItems.add(yearItem);
				}
				fragment.year = Integer.valueOf(object.getString("current_year"));
				fragment.month = Integer.valueOf(object.getString("current_month"));
				fragment.actionBar.setTime(String.format(fragment.context.getString(R.string.timeline_archive_year_info), fragment.year.toString()));
				// A pull-to-refresh goes on through fragment.refresh(); otherwise resetArchives()
				// runs, with the new year and month already set.
				if (fragment.refreshing) {
					fragment.refresh();
				} else {
					fragment.resetArchives();
				}
			} else {
				fragment.actionBar.setTime(String.format(fragment.context.getString(R.string.timeline_archive_year_info_none)));
				// With no timeline, loading and paging are switched off and the load-more views
				// hidden, because no archive request follows.
				fragment.loading = false;
				fragment.connected = false;
				fragment.loadMoreImage.setVisibility(View.GONE);
				fragment.loadingSpinner.setVisibility(View.GONE);
				if (fragment.refreshing) {
					fragment.refreshLayout.setRefreshing(false);
					fragment.refreshing = false;
				}
			}
			JSONObject author = object.getJSONObject("author");
			// The map button is enabled only when have_map is exactly the string "true".
			fragment.mapEnabled = (author.getString("have_map").equals("true"));
			if (fragment.mapEnabled) {
				fragment.mapButton.setEnabled(true);
			} else {
				fragment.mapButton.setEnabled(false);
			}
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
			// Author fields are stored in the session through these setters and then saved with
			// SharedPrefs, so the values survive restarts.
			fragment.session.setSchool(avatarPath);
			fragment.session.setRegion(author.getString("auth_profile_name"));
			fragment.session.setLevel(author.getInt("xpchild_gender"));
			fragment.session.setBio(author.getString("xpchild_name"));
			String hospitalName = author.getString("xpchild_hospital");
			String cityName = author.getString("xpchild_city");
			String cityCode = author.getString("xpchild_city_code");
			fragment.session.setLocation(hospitalName);
			fragment.session.setWebsite(cityName);
			fragment.session.setMobile(cityCode);
			fragment.session.setLanguage(author.getString("xpchild_age"));
			SharedPrefs.getInstance().saveSettings(fragment.session);
			// Cleared only when the whole reply parsed; any exception above leaves needsReload as
			// it was.
			fragment.needsReload = false;
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the archive callbacks, a parse error here shows no toast; it only ends
			// loading and the refresh spinner.
			fragment.endLoading();
			if (fragment.refreshing) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshing = false;
			}
		}
		// Runs after success or a caught exception, but not after the null-guard return, which
		// exits before reaching it.
		fragment.yearAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void onFailure(JSONObject object) {
		super.onFailure(object);
		// Guarded like the other handlers, so nothing happens once yearArchiveItems is null.
		if (fragment.yearArchiveItems != null) {
			fragment.connected = false;
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.endLoading();
			if (fragment.refreshing) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.refreshing = false;
			}
		}
	}
}
