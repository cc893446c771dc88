package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Back button: hides the keyboard, tells the tab host when opened from outside the tab host, then
 * delegates to the activity.
 */
final class BackClickListener implements View.OnClickListener {
	final FindArchiveFragment fragment;

	BackClickListener(FindArchiveFragment paramFindArchiveFragment) {
		this.fragment = paramFindArchiveFragment;
	}

	@Override
	public final void onClick(View paramView) {
		// Ignores repeated taps in quick succession.
		if (CommonUtils.isRapidClick())
			return;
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
