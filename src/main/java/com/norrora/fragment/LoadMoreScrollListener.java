/*
 * Requests the next page of liked archives when the list is scrolled to its last row, reading
 * paging state straight from the fragment.
 */
package com.norrora.fragment;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final MyselfLikeArchiveFragment likeArchiveFragment;

	LoadMoreScrollListener(MyselfLikeArchiveFragment archiveFragment) {
		likeArchiveFragment = archiveFragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires repeatedly while the last row stays visible; the loading, footerEnabled
		// and hasMore checks keep that from issuing duplicate requests.
		if (likeArchiveFragment.listView.getCount() != 0
				&& likeArchiveFragment.listView.getLastVisiblePosition() >= 0
						+ likeArchiveFragment.listView.getCount() - 1
				&& likeArchiveFragment.footerEnabled
				&& !likeArchiveFragment.loading && likeArchiveFragment.hasMore) {
			MyselfLikeArchiveFragment.requestMoreLikers(likeArchiveFragment);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
