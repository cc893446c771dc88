/*
 * Watches the ranking list's scrolling to gate pull-to-refresh and to request the next page.
 * Refresh is allowed only at the very top. Once the last visible row is within two of the list's
 * count and the owner's flags allow it, it calls startLoading and sends start, start_time and
 * end_time to the more-ranking endpoint, whose response goes to the owner's scrollHandler.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

final class FollowingScrollListener implements android.widget.AbsListView.OnScrollListener {
	
	final FollowingTabFragment owner;

	FollowingScrollListener(FollowingTabFragment fragment) {
		this.owner = fragment;
	}
	@Override
	public final void onScroll(AbsListView listview, int i, int j, int k) {
		View first = listview.getChildAt(i);
		// 如果列表在顶部则允许刷新
		if (i == 0 && (first == null || first.getTop() == 0)) {
			owner.refreshLayout.setEnabled(true);
		} else {
			owner.refreshLayout.setEnabled(false);
		}

		// The count includes the footer; with 14 entries, paging starts once position 12 is
		// visible.
		if (owner.listView.getCount() == 0
				|| owner.listView.getLastVisiblePosition() < owner.listView
						.getCount() - 1 - 1 || !owner.canLoadMore
				|| owner.isLoading || !owner.hasMore)
			return;

		if (NetworkUtils.isNetworkConnected(owner.context)) {
			if (!owner.startLoading()) {
				return;
			} else {
				List params = new ArrayList();
				params.add(new BasicNameValuePair("start",
						Integer.valueOf(owner.startIndex).toString()));
				params.add(new BasicNameValuePair("start_time",
						owner.startTime));
				params.add(new BasicNameValuePair("end_time", owner.endTime));
				String url = (new StringBuilder(String.valueOf(
						UrlBuilder.getServerUrl())).append(
						"/plaza/api_more_following_ranking/").toString());
				url = UrlBuilder.appendQuery(url, params);
				new HttpRequestTask(owner.scrollHandler).get(url);
				return;
			}
		} else {
			if (!NetworkUtils.isNetworkConnected(owner.context)) {
				owner.stopLoading();
			}
			return;
		}

	}
	@Override
	public final void onScrollStateChanged(AbsListView absListView, int state) {
	}

}
