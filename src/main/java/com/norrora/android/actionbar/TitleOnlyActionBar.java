/*
 * Wraps an action bar under a given root with a title and refresh and custom buttons, but no back
 * button. Callers set the title and toggle each button's visibility.
 */
package com.norrora.android.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.android.text.FreightSansTextView;

public final class TitleOnlyActionBar {
	private ImageView refreshButton;
	private ImageView customButton;
	private FreightSansTextView titleView;
	private ViewGroup root;

	public TitleOnlyActionBar(ViewGroup root) {
		this.root = root;

		refreshButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_refresh);

		titleView = (FreightSansTextView) this.root
				.findViewById(R.id.action_bar_textview_title);

		customButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_custom);
	}

	/**
	 * Visible maps to VISIBLE and hidden to GONE. A null Boolean throws when unboxed.
	 */
	public void setCustomVisible(Boolean visible) {
		if (visible) {
			customButton.setVisibility(View.VISIBLE);
		} else {
			customButton.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Uses the same mapping as setCustomVisible, applied to the refresh button.
	 */
	public void setRefreshVisible(Boolean visible) {
		if (visible) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
	}
}
