/*
 * Each constructor adds one TextWatcher, and of its methods only afterTextChanged does anything:
 * it passes the view to whatever listener is stored at that moment. Setting a listener replaces
 * the previous one.
 */
package com.norrora.android.commom.widget.searchedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search box that reports every change of its text to one SearchTextCallback.
 */
public class SearchEditText extends EditText {
	/**
	 * Null until set, and while it is null, text changes are ignored.
	 */
	private SearchTextCallback searchTextListener;

	public SearchEditText(Context context) {
		super(context);
		watchText();
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		watchText();
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		watchText();
	}

	private void watchText() {
		// The watcher is added after super, so text set from XML during construction is never
		// reported.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text changed in code with setText is reported too, not only typing.
				if (searchTextListener != null) {
					searchTextListener.onSearchTextChanged(SearchEditText.this);
				}
			}
		});
	}

	/**
	 * Passing null stops the reports.
	 */
	public void setSearchTextListener(SearchTextCallback listener) {
		this.searchTextListener = listener;
	}

	/**
	 * The text as typed, not trimmed.
	 */
	public String getSearchText() {
		return getText().toString();
	}
}
