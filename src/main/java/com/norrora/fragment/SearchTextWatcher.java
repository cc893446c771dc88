/*
 * Keeps FindArchiveFragment.keyword equal to the search field's text and resets the screen to the
 * search hint whenever that text actually changes.
 */
package com.norrora.fragment;

import com.norrora.android.commom.widget.searchedittext.SearchEditText;
import com.norrora.android.commom.widget.searchedittext.SearchTextCallback;

public final class SearchTextWatcher extends SearchTextCallback {

	final FindArchiveFragment fragment;

	public SearchTextWatcher(FindArchiveFragment paramFindArchiveFragment) {
		this.fragment = paramFindArchiveFragment;
	}

	@Override
	public final void onSearchTextChanged(SearchEditText paramSearchEditText) {
		// Unchanged text is ignored, so repeated callbacks don't reset the view.
		if (!this.fragment.keyword.equals(paramSearchEditText.getSearchText())) {
			this.fragment.keyword = paramSearchEditText.getSearchText();
			this.fragment.showSearchHint();
		}
	}
}
