/*
 * Handles the follow list's retry button: unless the tap is a rapid repeat, it calls the
 * fragment's backHandler action when one is set.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class RetryClickListener2 implements View.OnClickListener {

	final FollowListFragment fragment;

	RetryClickListener2(FollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (fragment.backHandler != null) {
			fragment.backHandler.onAction();
		}
	}

}
