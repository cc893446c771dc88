package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

/**
 * FooterView的点击监听器
 * 
 */
final class FooterClickListener implements View.OnClickListener {
	final ArchiveLikersFragment fragment;

	FooterClickListener(ArchiveLikersFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		// Rapid repeat clicks and clicks while offline are ignored.
		if ((!CommonUtils.isRapidClick())
				&& (NetworkUtils.isNetworkAvailable(fragment.context))) {
			// needRefresh false takes the follow-id paging path; otherwise tryStartLoading keeps two
			// loads from running at once.
			if (fragment.needRefresh == false) {
				ArchiveLikersFragment.requestMoreLikers(fragment);
			} else {
				if (fragment.tryStartLoading())
					fragment.requestLikers();
			}
		}
	}
}
