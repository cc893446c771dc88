/*
 * Handles the hardware back key for the timeline fragment, acting only when the key is released.
 */
package com.norrora.fragment;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {

	final ArchiveTimelineFragment owner;

	BackKeyListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			// These are the same steps as the dismiss button: submit to the tab host when
			// fromNonTabHost is set, then call the back handler if it exists.
			if (this.owner.fromNonTabHost)
				this.owner.tabHost.submitArchive();
			if (this.owner.backHandler != null)
				this.owner.backHandler.onAction();
			// The release is consumed even when there is no handler, so default back handling does
			// not run for it.
			return true;
		}
		return false;
	}
}
