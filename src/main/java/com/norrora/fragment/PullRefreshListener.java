package com.norrora.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.norrora.net.NetworkUtils;

/**
 * Handles pull-to-refresh, which reloads the first page.
 */
final class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	final FollowingTabFragment owner;

	PullRefreshListener(FollowingTabFragment fragment) {
		this.owner = fragment;
	}
	@Override
	public final void onRefresh() {
		if (owner.isLoading) {
			return;
		} else {
			// The spinner is shown first and then withdrawn on every path that does not start a
			// request, so it never stays stuck.
			owner.refreshLayout.setRefreshing(true);
			if (owner.isLoading) {
				owner.refreshLayout.setRefreshing(false);
				return;
			} else {
				if (NetworkUtils.isNetworkConnected(owner.context)) {
					if (!owner.startLoading()) {
						owner.refreshLayout.setRefreshing(false);
						return;
					} else {
						// This flag tells RankingLoadCallback to stop the spinner when the
						// response arrives.
						owner.isRefreshing = true;
						owner.requestRanking();
					}
					return;
				} else {
					owner.refreshLayout.setRefreshing(false);
					return;
				}
			}
		}
	}

}
