/*
 * Handles a pull-to-refresh for either FollowingTabFragment or TweetFragment; each constructor
 * sets one target and leaves the other null, and onRefresh uses whichever one is set. For rankings
 * it shows the spinner, starts a first-page request and sets isRefreshing so the load callback can
 * stop the spinner. When loading cannot start or there is no network, the spinner is turned off at
 * once.
 */
package com.norrora.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.norrora.net.NetworkUtils;

final class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	final FollowingTabFragment owner;
	final TweetFragment fragment;

	PullRefreshListener(FollowingTabFragment fragment) {
		this.owner = fragment;
		this.fragment = null;
	}

	PullRefreshListener(TweetFragment f) {
		owner = null;
		fragment = f;
	}
	@Override
	public final void onRefresh() {
		if (fragment != null) {
			onTweetRefresh();
			return;
		}
		if (owner.isLoading) {
			return;
		} else {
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

	/**
	 * 下拉刷新推文列表
	 */
	private void onTweetRefresh() {
		if (!fragment.isLoading) {
			fragment.refreshLayout.setRefreshing(true);
			if (NetworkUtils.isNetworkAvailable(fragment.context)
					&& fragment.startLoading()) {
				fragment.requestNewerTweets();
			} else {
				fragment.refreshLayout.setRefreshing(false);
			}
		}
	}
}
