/*
 * Wraps a settings action bar under a given root with a setting button, a title and a time text.
 * The setting handler is bound in the constructor, and the time text can be read, set and made
 * clickable.
 */
package com.norrora.android.actionbar;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrora.R;
import com.norrora.android.text.FreightSansTextView;

public final class SettingActionBar {
	private ImageView settingButton;
	private View divider;
	private FreightSansTextView titleView;
	private FreightSansTextView timeView;
	private ViewGroup root;

	public SettingActionBar(ViewGroup root, OnClickListener settingClick) {
		this.root = root;

		settingButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_setting);
		settingButton.setOnClickListener(settingClick);

		divider = (View) this.root.findViewById(R.id.divider_title);

		titleView = (FreightSansTextView) this.root
				.findViewById(R.id.action_bar_textview_title);

		timeView = (FreightSansTextView) this.root
				.findViewById(R.id.action_bar_textview_time);
	}

	/**
	 * Returns whatever the time view currently shows: the last setTime value, or the view's own
	 * text if setTime was never called.
	 */
	public String getTime() {
		return timeView.getText().toString();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTimeClickListener(OnClickListener handler) {
		timeView.setClickable(true);
		timeView.setOnClickListener(handler);
	}

	public void setTime(String timeString) {
		timeView.setText(timeString);
	}
}
