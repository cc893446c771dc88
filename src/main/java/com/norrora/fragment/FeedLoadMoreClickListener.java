package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

/**
 * The footer button repeats the initial request until the first load has succeeded, and after that
 * it loads further pages.
 */
final class FeedLoadMoreClickListener implements android.view.View.OnClickListener {
	
	final MeInfoListFragment fragment;
	
	FeedLoadMoreClickListener(MeInfoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View paramView) {
		if (CommonUtils.isRapidClick())
			return;

		if (NetworkUtils.isNetworkAvailable(fragment.context)) {
			if (fragment.initialLoad) {
				// startLoading() returning false means a load is already running, so no second
				// request is sent.
				if (fragment.startLoading()) {
					fragment.requestMeInfoUpdate();
				}
			} else {
				MeInfoListFragment.loadMoreInfo(fragment);
			}

		}
	}

}
