/*
 * Starts a pull-to-refresh of the feed unless a load is already running.
 */
package com.norrora.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	final MeInfoListFragment fragment;
	
	FeedRefreshListener(MeInfoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		if (!fragment.loading) {
			// The spinner is shown explicitly before refreshInfo starts the request.
			fragment.refreshLayout.setRefreshing(true);
			MeInfoListFragment.refreshInfo(fragment);
		}
	}
}
