/*
 * Click handler for the user-search fragment. It hides the soft keyboard bound to the search
 * field's window, calls submitArchive on the tab host interface when fromNonTabHost is set, and
 * then runs backListener if one is set.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class HideKeyboardClickListener2 implements View.OnClickListener {

	final FindUserFragment fragment;

	HideKeyboardClickListener2(FindUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
		if (fragment.fromNonTabHost) {
			fragment.tabHostInterface.submitArchive();
		}
		// backListener is optional, and a null value skips it.
		if (fragment.backListener != null) {
			fragment.backListener.onAction();
		}
	}
}
