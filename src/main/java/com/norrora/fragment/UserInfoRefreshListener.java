package com.norrora.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh handler; a swipe during a running load is ignored.
 */
final class UserInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final UserInfoListFragment listFragment;

	UserInfoRefreshListener(UserInfoListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public final void onRefresh() {
		if (listFragment.loading) {
			return;
		}
		// refreshList clears this again if the request cannot start.
		listFragment.refreshLayout.setRefreshing(true);
		listFragment.refreshList();
	}
}
