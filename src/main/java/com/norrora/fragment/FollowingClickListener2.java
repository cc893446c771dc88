/*
 * Opens the followings list for the signed-in user by replacing the parent BaseTabFragment's
 * content with a FollowListFragment. It passes the tab name, the user id and the "following" type,
 * and ignores rapid repeated clicks.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * @description: Open followings list.
 */

final class FollowingClickListener2 implements View.OnClickListener {

	final MyselfProfileFragment fragment;
	
	FollowingClickListener2(MyselfProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (CommonUtils.isRapidClick()){
			return;
		}
		FollowListFragment contentFragment = new FollowListFragment();
		Bundle params = new Bundle();
		params.putString("tab", fragment.tabName);
		// The session holds the uid as a string, so it is parsed here; a non-numeric uid throws
		// NumberFormatException.
		params.putInt("user_id", Integer.parseInt(fragment.session.getUid()));
		// The "following" value is the only argument that differs from the followers listener.
		params.putString("follow_type", "following");
		contentFragment.setArguments(params);
		((BaseTabFragment) fragment.getParentFragment()).replaceFragment(contentFragment, true);
	}
}
