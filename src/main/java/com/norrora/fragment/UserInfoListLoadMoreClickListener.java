/*
 * Footer tap handler for the user info list. While the first page is still pending, it retries
 * that first fetch when online; otherwise it asks for the next page through loadMore.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class UserInfoListLoadMoreClickListener implements View.OnClickListener {

	final UserInfoListFragment listFragment;

	UserInfoListLoadMoreClickListener(UserInfoListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		// 加载更多
		if (listFragment.pendingLoad) {
			if (!NetworkUtils.isNetworkAvailable(listFragment.context)) {
				return;
			}

			// beginLoading returns false when a request is already out, so taps during loading
			// send nothing.
			if (listFragment.beginLoading()) {
				listFragment.requestRefresh();
			}
		}
		else {
			listFragment.loadMore();
		}
	}
}
