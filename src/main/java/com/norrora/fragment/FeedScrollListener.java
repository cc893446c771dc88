/*
 * Keeps the feed's pull-to-refresh usable only at the very top of the list and starts the next
 * page when the list nears its end.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.AbsListView;

final class FeedScrollListener implements AbsListView.OnScrollListener {
	
	final MeInfoListFragment fragment;
	
	FeedScrollListener(MeInfoListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
	}

	@Override
	public final void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// getChildAt takes a child index, so this is the top child only when firstVisibleItem is
		// 0, the only case where it is used.
		View topChild = listView.getChildAt(firstVisibleItem);
		if (firstVisibleItem == 0
				&& ((topChild == null) || (topChild.getTop() == 0))) {
			fragment.refreshLayout.setEnabled(true);
		} else {
			fragment.refreshLayout.setEnabled(false);
		}

		// Triggers within one row of the end: with 20 rows, last visible position 18 or more
		// starts loading, unless paging is off, a load is running or no more pages exist.
		if (fragment.listView.getCount() != 0
				&& fragment.listView.getLastVisiblePosition() >= fragment.listView
						.getCount() - 1 - 1) {
			if (!fragment.refreshEnabled || fragment.loading
					|| !fragment.hasMore) {
				return;
			}

			MeInfoListFragment.loadMoreInfo(fragment);
		}
	}
}
