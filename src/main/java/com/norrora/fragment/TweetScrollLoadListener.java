package com.norrora.fragment;

import android.widget.AbsListView;

/**
 * 加载推文列表的滚动事件监听器
 * 
 */
final class TweetScrollLoadListener implements AbsListView.OnScrollListener {
	final TweetFragment fragment;

	TweetScrollLoadListener(TweetFragment f) {
		fragment = f;
	}

	/**
	 * The count-0 check matters: an empty list reports last visible position -1, which is >= 0 - 2
	 * and would otherwise start a load.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads when the last visible position is within two of the count (count 20: position >= 18).
		// The flag checks keep it to one request at a time.
		if ((fragment.listView.getCount() != 0)
				&& (fragment.listView.getLastVisiblePosition() >= fragment.listView.getCount() - 1
						- 1)
				&& (fragment.hasMore) && (!fragment.isLoading)
				&& (fragment.needsLoad)) {
			fragment.loadMoreTweets();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
