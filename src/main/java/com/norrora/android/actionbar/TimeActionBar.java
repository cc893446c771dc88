/*
 * Wraps an action bar under a given root with a back button and divider, a title, and a time text
 * that can be read, set and made clickable. The back handler is bound in the constructor.
 */
package com.norrora.android.actionbar;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.android.text.FreightSansTextView;

public final class TimeActionBar {
	private ImageView refreshButton;
	private ImageView backButton;
	private View divider;
	private ImageView customButton;
	private FreightSansTextView titleView;
	private FreightSansTextView timeView;
	private ViewGroup root;

	public TimeActionBar(ViewGroup root, OnClickListener backClick) {
		this.root = root;
		refreshButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_refresh);

		backButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_back);

		backButton.setOnClickListener(backClick);

		divider = (View) this.root.findViewById(R.id.divider_title);

		titleView = (FreightSansTextView) this.root
				.findViewById(R.id.action_bar_textview_title);

		timeView = (FreightSansTextView) this.root
				.findViewById(R.id.action_bar_textview_time);

		customButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_custom);
	}

	/**
	 * Reads back the displayed time, whether it was set by setTime or present from the start.
	 */
	public String getTime() {
		return timeView.getText().toString();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * This method can only hide. False removes the back button and divider with GONE, while true
	 * leaves both as they are.
	 */
	public void setBackVisible(boolean visible) {
		if (!visible) {
			backButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}

	public void setTimeClickListener(OnClickListener handler) {
		timeView.setClickable(true);
		timeView.setOnClickListener(handler);
	}

	public void setTime(String text) {
		timeView.setText(text);
	}
}
