/*
 * Handles taps on the liked-archives footer. Taps are ignored without network; otherwise the tap
 * reruns the first-page request when needRefresh is set, or asks for the next page.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class MyLikesLoadMoreClickListener implements View.OnClickListener {

	final MyselfLikeArchiveFragment likeArchiveFragment;

	MyLikesLoadMoreClickListener(MyselfLikeArchiveFragment archiveFragment) {
		likeArchiveFragment = archiveFragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) { // 处理快速双击异常
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(likeArchiveFragment.context)) {
			// 没有网络的时候
			return;
		}
		if (likeArchiveFragment.needRefresh) {
			// The request is sent only when tryStartLoading returns true.
			if (likeArchiveFragment.tryStartLoading()) {
				likeArchiveFragment.requestLikers();
			}
		} else {
			MyselfLikeArchiveFragment.requestMoreLikers(likeArchiveFragment);
		}
	}

}
