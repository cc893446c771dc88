package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Back button: hides the keyboard, tells the tab host when opened from outside the tab host, then
 * delegates to the activity. On the settings screen it submits the archive first, then tells the
 * host to go back.
 */
final class BackClickListener implements View.OnClickListener {
	final FindArchiveFragment fragment;
	final SettingsFragment owner;

	BackClickListener(FindArchiveFragment paramFindArchiveFragment) {
		this.fragment = paramFindArchiveFragment;
		this.owner = null;
	}

	BackClickListener(SettingsFragment _owner) {
		this.fragment = null;
		owner = _owner;
	}

	@Override
	public final void onClick(View paramView) {
		// Ignores repeated taps in quick succession.
		if (CommonUtils.isRapidClick())
			return;
		if (owner != null) {
			owner.tabHost.submitArchive();
			if (owner.actionListener != null) {
				owner.actionListener.onAction();
			}
			return;
		}
		this.fragment.inputMethodManager.hideSoftInputFromWindow(
				this.fragment.searchEditText.getWindowToken(), 0);
		if (this.fragment.nonTabHost) {
			this.fragment.tabHost.submitArchive();
		}
		if (this.fragment.backHandler != null) {
			this.fragment.backHandler.onAction();
		}
	}
}
