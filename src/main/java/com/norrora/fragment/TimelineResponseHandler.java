/*
 * Handles the timeline API response for ArchiveTimelineFragment by filling the year/month index
 * and the author header. A successful response rebuilds yearList as Paging entries, each holding a
 * year, a month count and month numbers. It then sets the current year and month and hands the
 * archive reload back to the fragment. The author block then sets map availability, counters, age
 * text, avatar and the follow button. Network errors and API failures show a toast, turn off
 * auto-load and end any pull-to-refresh.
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
import com.norrora.util.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

final class TimelineResponseHandler extends ApiCallback {

	final ArchiveTimelineFragment fragment;

	TimelineResponseHandler(final ArchiveTimelineFragment fragment, final Context c) {
		super(c);
		this.fragment = fragment;
	}

	@Override
	protected final void onNetworkError() {
		super.onNetworkError();
		// While yearList is null, the work in onNetworkError, onFailure and onSuccess is skipped.
		if (fragment.yearList != null) {

			Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
			fragment.autoLoadEnabled = false;
			fragment.stopLoadingMore();
			if (fragment.loadingFromPull) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingFromPull = false;
			}
		}
	}

	@Override
	protected final void onSuccess(final JSONObject response) {
		super.onSuccess(response);
		// 正常返回则将list数据赋值刷新ListView
		try {
			// This return also skips the yearAdapter notification at the end of the method.
			if (fragment.yearList == null) {
				return;
			}

			fragment.yearList.clear();

			final JSONArray yearlist = response.getJSONArray("timeline_list");
			// timeline_count is read as a string and parsed, so a non-numeric value throws and
			// ends in the catch.
			final Integer availableNum = Integer.valueOf(response.getString("timeline_count"));

			if (!availableNum.equals(0)) {
				final int length = yearlist.length();
				for (int i = 0; i < length; i++) {
					final Paging paging = new Paging();
					final JSONObject objectByYear = yearlist.getJSONObject(i);
					// Each Paging stores the year as its page and month_count as its page size,
					// and its items get the month numbers.
					paging.setPage(Integer.valueOf(objectByYear.getString("year")));
					final Integer monthCount = Integer.valueOf(objectByYear.getString("month_count"));
					paging.setPageSize(monthCount);
					if (monthCount != 0) {
						final JSONArray monthlist = objectByYear.getJSONArray("month");
						for (int j = 0; j < monthlist.length(); j++) {
							// Going through opt(j).toString() accepts months sent either as JSON
							// numbers or as numeric strings before parsing.
							final Integer monthItem = Integer.valueOf(monthlist.opt(j).toString());
							paging.items.add(monthItem);
						}
					}
					fragment.yearList.add(paging);
				}

				fragment.year = Integer.valueOf(response.getString("current_year"));
				fragment.month = Integer.valueOf(response.getString("current_month"));
				fragment.actionBar
						.setTime(String.format(fragment.context.getString(R.string.timeline_archive_year_info), fragment.year.toString()));
				// A pull-to-refresh reloads the archives for the current year and month, and any
				// other load resets and reloads instead.
				if (fragment.loadingFromPull) {
					fragment.reloadYearMonthArchives();
				} else {
					fragment.resetAndReload();
				}
			} else {
				// With no timeline entries, the spinner and load-more image are hidden and paging
				// stops, yet the author block below is still parsed.
				fragment.actionBar.setTime(String.format(fragment.context.getString(R.string.timeline_archive_year_info_none)));
				fragment.loading = false;
				fragment.autoLoadEnabled = false;
				fragment.loadMoreImage.setVisibility(View.GONE);
				fragment.loadingSpinner.setVisibility(View.GONE);
				if (fragment.loadingFromPull) {
					fragment.refreshLayout.setRefreshing(false);
					fragment.loadingFromPull = false;
				}
			}

			// This is parsed on both branches above, so a missing author object throws after
			// yearList has already been rebuilt.
			final JSONObject author = response.getJSONObject("author");

			// Only the exact string "true" enables the map button; any other value disables it.
			fragment.mapEnabled = author.getString("have_map").equals("true");
			if (fragment.mapEnabled) {
				fragment.mapButton.setEnabled(true);
			} else {
				fragment.mapButton.setEnabled(false);
			}

			fragment.photosCountText.setText(author.getString("auth_archive_count"));
			fragment.followingCountText.setText(author.getString("auth_following_count"));
			fragment.followersCountText.setText(author.getString("auth_follower_count"));
			fragment.editProfileButton
					.setText(String.format(fragment.context.getString(R.string.user_xpchild_info), DateUtils.formatAge(author.getString("xpchild_age"))));
			// The avatar path is prefixed with the server URL for loading, while the unprefixed
			// path is stored on the user.
			ImageLoader.getInstance().displayImage(UrlBuilder.getServerUrl() + author.getString("auth_avatar"), fragment.avatarImage, CommonUtils.getRecommendedOptions(), null, null);
			fragment.user.setSummary(author.getString("auth_avatar"));

			// When getHidden() is true, the follow button is hidden and the follow state is left
			// unchanged.
			if (!fragment.user.getHidden()) {
				// The user's enabled flag records the follow state and picks which button style
				// CommonUtils applies.
				if (author.getString("is_follow").equals("true")) {
					fragment.user.setEnabled(true);
					CommonUtils.setFollowedStyle(fragment.context, fragment.chainingButton, fragment.followingIcon);
				} else {
					fragment.user.setEnabled(false);
					CommonUtils.setFollowStyle(fragment.context, fragment.chainingButton, fragment.followIcon);
				}
			} else {
				fragment.chainingButton.setVisibility(View.GONE);
			}

			// This is cleared only when the whole response parsed without an exception.
			fragment.needTimelineRefresh = false;
		} catch (Exception e) {
			// Parse failures end loading without a toast, unlike onFailure.
			e.printStackTrace();
			fragment.stopLoadingMore();
			if (fragment.loadingFromPull) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingFromPull = false;
			}
		}
		// Reached after both the success path and the catch, so a partly rebuilt yearList is still
		// shown.
		fragment.yearAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void onFailure(final JSONObject response) {
		super.onFailure(response);
		if (fragment.yearList != null) {
			fragment.autoLoadEnabled = false;
			Toast.makeText(fragment.context, R.string.request_error, Toast.LENGTH_SHORT).show();
			fragment.stopLoadingMore();
			if (fragment.loadingFromPull) {
				fragment.refreshLayout.setRefreshing(false);
				fragment.loadingFromPull = false;
			}
		}
	}

}
