/*
 * Wraps a title action bar under a given root with a back button and divider, a title, and refresh
 * and custom buttons. The back handler is bound in the constructor.
 */
package com.norrora.android.actionbar;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.android.text.FreightSansTextView;

public final class TitleActionBar {
	private ImageView refreshButton;
	private ImageView backButton;
	private View divider;
	private ImageView customButton;
	private FreightSansTextView titleView;
	private ViewGroup root;

	/**
	 * All views are looked up once here, so the root must already contain each id, or binding the
	 * back handler throws.
	 */
	public TitleActionBar(ViewGroup root, OnClickListener backClick) {
		this.root = root;

		refreshButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_refresh);

		backButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_back);
		backButton.setOnClickListener(backClick);

		divider = (View) this.root.findViewById(R.id.divider_title);

		titleView = (FreightSansTextView) this.root
				.findViewById(R.id.action_bar_textview_title);

		customButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_custom);
	}

	/**
	 * Hiding uses GONE, and nothing here shows the refresh button again.
	 */
	public void hideRefresh() {
		refreshButton.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

}
