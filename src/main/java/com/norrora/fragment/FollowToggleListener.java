/*
 * Toggles the right-hand drawer of the timeline fragment's drawer layout on click. An open drawer
 * is closed and a closed one is opened, and rapid repeat clicks are ignored.
 */
package com.norrora.fragment;

import android.view.Gravity;
import android.view.View;

import com.norrora.util.CommonUtils;

final class FollowToggleListener implements View.OnClickListener {
	
	final ArchiveTimelineFragment owner;

	FollowToggleListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (this.owner.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			this.owner.drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			this.owner.drawerLayout.openDrawer(Gravity.RIGHT);
		}
	}
}
