package com.norrora.fragment;

import android.support.v4.widget.bc;

import com.norrora.net.NetworkUtils;

/**
 * 下拉刷新推文列表的监听器
 * 
 */
final class PullRefreshListener implements bc {
	final TweetFragment fragment;

	PullRefreshListener(TweetFragment f) {
		fragment = f;
	}

	@Override
	public final void a() {
		// Pulls made while a load is already running are ignored.
		if (!fragment.isLoading) {
			fragment.refreshLayout.a(true);
			if (NetworkUtils.isNetworkAvailable(fragment.context)
					&& fragment.startLoading()) {
				TweetFragment.access$1700(fragment);
			} else {
				// The spinner is hidden again when offline or when startLoading refuses.
				fragment.refreshLayout.a(false);
			}
		}
	}
}
