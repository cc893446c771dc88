/*
 * Loads the next follow-list page when the list is scrolled to its last row, but only while the
 * footer is shown, no load is running and auto-loading is enabled.
 */
package com.norrora.fragment;

import android.widget.AbsListView;

final class FollowListScrollLoadListener implements AbsListView.OnScrollListener {

	final FollowListFragment fragment;

	FollowListScrollLoadListener(FollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (fragment.listView.getCount() != 0) {
			// With loadItemCount at 0 the test is lastVisible >= count - 1; for 22 rows the load
			// fires once row index 21 is visible.
			int loadItemCount = 0;
			int lastVisiblePosition = fragment.listView
					.getLastVisiblePosition();
			if (lastVisiblePosition >= fragment.listView.getCount() - 1
					+ loadItemCount) {
				// These three flags are set by UserListCallback, so after an error or a short page
				// no scroll loads start.
				if (fragment.showFooter && !fragment.loadingMore
						&& fragment.autoLoadEnabled) {
					FollowListFragment.loadNextPage(fragment);
				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
