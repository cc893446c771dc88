/*
 * Wraps a search action bar under a given root. The back button gets its handler in the
 * constructor, and the title, loading spinner and custom button are also found there for later
 * calls.
 */
package com.norrora.android.actionbar;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.android.commom.widget.spinner.RefreshWhiteSpinner;
import com.norrora.android.text.FreightSansTextView;

public final class SearchActionBar {
	private ImageView backButton;
	private View divider;
	private ImageView customButton;
	private RefreshWhiteSpinner loadingSpinner;
	private FreightSansTextView titleView;
	private ViewGroup root;

	public SearchActionBar(ViewGroup root, OnClickListener backClick) {
		this.root = root;
		
		backButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_back);
		backButton.setOnClickListener(backClick);

		divider = (View) this.root.findViewById(R.id.divider_title);

		titleView = (FreightSansTextView) this.root
				.findViewById(R.id.action_bar_textview_title);

		loadingSpinner = (RefreshWhiteSpinner) this.root
				.findViewById(R.id.search_loading_spinner);

		customButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_custom);
	}

	/**
	 * There is no matching show call. The spinner's starting visibility comes from the layout, and
	 * this method hides it and stops its animation.
	 */
	public void hideLoading() {
		loadingSpinner.setVisibility(View.GONE);
		loadingSpinner.clearAnimation();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Hiding uses GONE, so the button gives up its space.
	 */
	public void setCustomButtonVisible(boolean visible) {
		if (visible) {
			customButton.setVisibility(View.VISIBLE);
		} else {
			customButton.setVisibility(View.GONE);
		}
	}
}
