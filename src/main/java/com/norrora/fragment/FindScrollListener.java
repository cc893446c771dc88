/*
 * Scroll listener for FindFragment's list that requests the next page when the end comes into
 * view. Each onScroll call passes five checks in order. Only then does it either stop loading when
 * the network is down or send the more-recommendations request with maxUserId as divideuserid.
 */
package com.norrora.fragment;

import android.widget.AbsListView;

import com.norrora.net.HttpRequestTask;
import com.norrora.net.NetworkUtils;
import com.norrora.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * FindFragment listView的滑动监听器
 */
final class FindScrollListener implements AbsListView.OnScrollListener {
	final FindFragment fragment;

	FindScrollListener(FindFragment paramFindFragment) {
		this.fragment = paramFindFragment;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int firstVisiable,
			int visibleCount, int totalCount) {
		if (this.fragment.listView.getCount() == 0)
			return;
		// getCount includes the header and footer: with 22 rows the check passes only once
		// position 20 or later is visible, the last two rows.
		if (this.fragment.listView.getCount() - 1 - 1 > this.fragment.listView
				.getLastVisiblePosition())
			return;
		if (!this.fragment.showFooter)
			return;
		if (this.fragment.loading)
			return;
		if (!this.fragment.hasMore)
			return;

		boolean network = NetworkUtils
				.isNetworkAvailable(this.fragment.context);
		// startLoading runs only when the network is up; without network, stopLoading shows the
		// load-more image again.
		if (!network || !this.fragment.startLoading()) {
			if (!network)
				this.fragment.stopLoading();
		} else {
			List paramList = new ArrayList();
			paramList.add(new BasicNameValuePair("divideuserid",this.fragment.maxUserId.toString()));
			paramList.add(new BasicNameValuePair("photo_size", Integer.valueOf(320).toString()));

			String str = UrlBuilder.getServerUrl() + "/plaza/api_more_recommend_user_list/";
			HttpRequestTask localHttpRequestTask = new HttpRequestTask(
					this.fragment.moreCallback);
			localHttpRequestTask.get(UrlBuilder.appendQuery(str, paramList));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		// 暂时不用
	}
}
