/*
 * Keeps the fragment's searchKeyword in step with the search field and resets the result views
 * whenever the text actually changes.
 */
package com.norrora.fragment;

import com.norrora.android.commom.widget.searchedittext.SearchEditText;
import com.norrora.android.commom.widget.searchedittext.SearchTextCallback;

public final class SearchTextChangeListener extends SearchTextCallback {
	
	final FindUserFragment fragment;

	public SearchTextChangeListener(FindUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSearchTextChanged(SearchEditText view) {
		// Unchanged text returns early. searchKeyword must not be null here, or equals throws.
		if (fragment.searchKeyword.equals(view.getSearchText())) {
			return;
		}
		fragment.searchKeyword = view.getSearchText();
		fragment.resetSearchViews();
	}
}
