package com.norrora.android.commom.widget.searchedittext;

/**
 * Told by a SearchEditText each time its text changes.
 */
public abstract class SearchTextCallback {

	/**
	 * Called after each edit; read the text with view.getSearchText().
	 */
	public abstract void onSearchTextChanged(SearchEditText view);
}
