/*
 * Wraps a logo action bar under a given root with a logo image, a refresh button and a custom
 * button, all found once in the constructor. The setters change images, click handlers and
 * visibility.
 */
package com.norrora.android.actionbar;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrora.R;

public final class LogoActionBar {
	private ImageView customButton;
	private ImageView refreshButton;
	private ImageView logoView;
	private ViewGroup root;

	public LogoActionBar(ViewGroup root) {
		this.root = root;
		refreshButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_refresh);
		logoView = (ImageView) this.root
				.findViewById(R.id.action_bar_title_logo);
		customButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_custom);
	}

	public void setLogo(int icon) {
		logoView.setImageResource(icon);
	}

	public void setRefreshButton(int icon, OnClickListener handler) {
		refreshButton.setImageResource(icon);
		refreshButton.setOnClickListener(handler);
	}

	/**
	 * The custom button always gets the search icon; the caller supplies only the handler.
	 */
	public void setCustomButton(OnClickListener handler) {
		customButton.setImageResource(R.drawable.nav_search);
		customButton.setOnClickListener(handler);
	}

	/**
	 * Hidden buttons use GONE, so they give up their space. A null Boolean throws when unboxed.
	 */
	public void setCustomVisible(Boolean visible) {
		if (visible) {
			customButton.setVisibility(View.VISIBLE);
		} else {
			customButton.setVisibility(View.GONE);
		}
	}

	public void setRefreshVisible(Boolean visible) {
		if (visible) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
	}
}
