/*
 * Scroll listener for PlazaRankingFragment's list. It enables pull-to-refresh only when the list
 * sits at its very top, and asks for more rankings once the end of the list is nearly visible.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.AbsListView;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {

	final PlazaRankingFragment owner;

	InfiniteScrollListener(PlazaRankingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 获取当前第一个item
		View _new = view.getChildAt(firstVisibleItem);

		// Refresh is enabled only when the first visible position is 0 and that row's top is at
		// offset 0, or no child view exists yet. Any other scroll position disables it.
		if (firstVisibleItem == 0) {
			// 则使用滚动刷新组件
			if (_new == null || _new.getTop() == 0) {
				owner.refreshLayout.setEnabled(true);
			} else {
				owner.refreshLayout.setEnabled(false);
			}
		} else {
			owner.refreshLayout.setEnabled(false);
		}

		// An empty list returns before the load-more check. Otherwise, with a count of 20 the
		// threshold is 18, so loading is considered once row 18 or 19 is visible.
		if (owner.listView.getCount() == 0)
			return;

		// 是否接近底部,和是否还有更多
		if (owner.listView.getLastVisiblePosition() >= owner.listView
				.getCount() - 1 - 1) {
			// onScroll fires repeatedly during a scroll, so a load is requested only when the
			// footer is shown, no load is in progress and more data remains.
			if (owner.showFooter && !owner.isLoading && owner.canLoadMore) {
				owner.loadMoreRankings();
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
