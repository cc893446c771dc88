/*
 * Handles taps on the photo wall's load-more image. With network, a tap reloads from the start
 * while needsRefresh is set, and otherwise requests the next page.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class PhotoWallFooterClickListener implements View.OnClickListener {
	final PhotoWallFragment photoWallFragment;

	PhotoWallFooterClickListener(PhotoWallFragment fragment) {
		this.photoWallFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick())
			return;
		if ((NetworkUtils.isNetworkAvailable(this.photoWallFragment.context))) {
			if (this.photoWallFragment.needsRefresh) {
				// startLoading returns false while a request is in flight, so a second tap sends
				// nothing.
				if (this.photoWallFragment.startLoading()) {
					this.photoWallFragment.requestLikePhotos();
					return;
				}
			} else {
				this.photoWallFragment.requestOtherUserPhotos();
			}
		}
	}
}
