/*
 * Retries loading for the timeline fragment on click, ignoring rapid repeat clicks and clicks made
 * while no network is available.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.CommonUtils;

final class ActionClickListener implements View.OnClickListener {
	final ArchiveTimelineFragment owner;
	

	ActionClickListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this.owner.context))
			return;
		// The flags are checked in order: a pending timeline refresh comes before an archive
		// reset, and the next page is loaded only when neither is set.
		if (this.owner.needTimelineRefresh) {
			this.owner.requestTimeline();
		} else if (this.owner.resetArchives) {
			this.owner.resetAndReload();
		} else {
			this.owner.loadData();
		}
	}	
}
