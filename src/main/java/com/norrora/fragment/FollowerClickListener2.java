/*
 * Opens the followers list for the signed-in user by replacing the parent BaseTabFragment's
 * content with a FollowListFragment. It passes the tab name, the user id and the "follower" type,
 * and ignores rapid repeated clicks.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * @description: Open followers list
 */

final class FollowerClickListener2 implements View.OnClickListener {

	final MyselfProfileFragment fragment;
	
	FollowerClickListener2(MyselfProfileFragment fragment) {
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
		// The session keeps the uid as a string; a non-numeric value makes this parse throw
		// NumberFormatException.
		params.putInt("user_id", Integer.parseInt(fragment.session.getUid()));
		// This value is all that separates this listener from the one that opens the followings
		// list.
		params.putString("follow_type", "follower");
		contentFragment.setArguments(params);
		((BaseTabFragment) fragment.getParentFragment()).replaceFragment(contentFragment, true);
	}
}
