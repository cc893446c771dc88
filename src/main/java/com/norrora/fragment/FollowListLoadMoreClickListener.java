/*
 * Handles a tap on the follow list's load-more control, acting only when the tap is not a rapid
 * repeat and the network is available.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class FollowListLoadMoreClickListener implements View.OnClickListener {

	final FollowListFragment fragment;

	FollowListLoadMoreClickListener(FollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			if (NetworkUtils.isNetworkAvailable(fragment.context)) {
				// With hasMore set, the list is fetched only when startLoadMore returns true;
				// otherwise the tap goes to loadNextPage.
				if (fragment.hasMore) {
					if (fragment.startLoadMore()) {
						fragment.loadFollowList();
					}
				} else {
					FollowListFragment.loadNextPage(fragment);
				}
			}
		}
	}

}
