package com.norrora.fragment;

import android.widget.AbsListView;

/**
 * 加载推文列表的滚动事件监听器
 * 
 */
final class ScrollLoadListener implements AbsListView.OnScrollListener {
	final TweetFragment fragment;

	ScrollLoadListener(TweetFragment f) {
		fragment = f;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads when c() is within two of d(); with d() = 20 that means c() >= 18. The flag checks
		// keep it to one request at a time.
		if ((fragment.listView.d() != 0)
				&& (fragment.listView.c() >= fragment.listView.d() - 1
						- 1)
				&& (fragment.hasMore) && (!fragment.isLoading)
				&& (fragment.needsLoad)) {
			TweetFragment.access$3300(fragment);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
