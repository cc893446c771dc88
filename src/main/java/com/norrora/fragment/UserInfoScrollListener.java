/*
 * Scroll handler for the user info list. It enables pull-to-refresh only when the list sits at its
 * very top, and it starts the next page when the last data row comes into view.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.AbsListView;

final class UserInfoScrollListener implements AbsListView.OnScrollListener {

	final UserInfoListFragment listFragment;

	UserInfoScrollListener(UserInfoListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 表示处于列表的顶部
		View firstVisibleView = view.getChildAt(firstVisibleItem);
		// With no child at that index, the list still counts as being at the top, so refresh stays
		// enabled.
		if (firstVisibleItem == 0 && (firstVisibleView == null || firstVisibleView.getTop() == 0)) {
			listFragment.refreshLayout.setEnabled(true);
		}
		else {
			listFragment.refreshLayout.setEnabled(false);
		}

		// 排除尾部view后判断
		if (listFragment.listView.getCount() == 0) {
			return;
		}
		// getCount includes the footer, so count minus 2 is the last data row. Example: 12 rows
		// plus the footer give a count of 13, and paging starts once position 11 is visible.
		if (listFragment.listView.getLastVisiblePosition() < listFragment.listView.getCount() - 1 - 1) {
			return;
		}
		// Nothing is requested when no more pages exist, when a request is out, or after an error
		// has disabled paging.
		if (!listFragment.hasMore || listFragment.loading) {
			return;
		}
		if (!listFragment.canLoadMore) {
			return;
		}

		// 开启异步加载分页
		listFragment.loadMore();
	}
}
