/*
 * Opens the follower list of the shown user in the current tab. A FollowListFragment receives the
 * tab name, the user id and follow_type "follower". It then replaces the content of the parent
 * fragment, which must be a BaseTabFragment, and adds a back-stack entry.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

final class FollowerClickListener implements View.OnClickListener {

	final ArchiveTimelineFragment owner;

	FollowerClickListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		FollowListFragment addFragment = new FollowListFragment();
		
        Bundle addBundle = new Bundle();
        addBundle.putString("tab", this.owner.tabName);

        // The value passed as user_id is read from user.getType().
        addBundle.putInt("user_id", this.owner.user.getType());
        addBundle.putString("follow_type", "follower");
        addFragment.setArguments(addBundle);

        ((BaseTabFragment) owner.getParentFragment()).replaceFragment(addFragment, true);

	}

}
