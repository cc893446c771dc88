/*
 * Closes the timeline fragment on click. It first submits to the tab host when fromNonTabHost is
 * set, then calls the back handler, which may be null.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class DismissClickListener implements View.OnClickListener {
	final ArchiveTimelineFragment owner;

	DismissClickListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (this.owner.fromNonTabHost) {
			this.owner.tabHost.submitArchive();
		}
		if (this.owner.backHandler != null)
			this.owner.backHandler.onAction();
	}
}
