/*
 * Wraps a done-style action bar laid out under a given root: a back button with its divider, a
 * title, a loading spinner and a done button. The views are looked up once in the constructor, so
 * the root must already contain every id. Both setLoading and setDoneEnabled set the done button's
 * enabled state, and whichever runs last wins.
 */
package com.norrora.android.actionbar;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.android.commom.widget.spinner.RefreshWhiteSpinner;

public final class DoneActionBar {
	private ImageView backButton;
	private View divider;
	private ImageView doneButton;
	private RefreshWhiteSpinner loadingSpinner;
	private TextView titleView;
	private ViewGroup root;

	public DoneActionBar(ViewGroup root, OnClickListener backClick) {
		this.root = root;
		backButton = (ImageView) this.root
				.findViewById(R.id.action_bar_button_back);
		backButton.setOnClickListener(backClick);
		divider = (View) this.root.findViewById(R.id.divider_title);
		titleView = (TextView) this.root
				.findViewById(R.id.action_bar_textview_title);
		loadingSpinner = (RefreshWhiteSpinner) this.root
				.findViewById(R.id.search_loading_spinner);
		doneButton = (ImageView) this.root.findViewById(R.id.done);
	}

	public void setBackArrow() {
		backButton.setImageResource(R.drawable.nav_arrow_back);
	}

	public void setDoneButton(int icon, OnClickListener handler) {
		doneButton.setImageResource(icon);
		doneButton.setOnClickListener(handler);
	}

	/**
	 * Enabled uses the light blue background and disabled uses the grey color. A null flag throws
	 * when unboxed.
	 */
	public void setDoneEnabled(Boolean flag) {
		if (flag) {
			doneButton
					.setBackgroundResource(R.drawable.action_bar_light_blue_button_background);
			doneButton.setClickable(flag);
			doneButton.setEnabled(flag);
		} else {
			doneButton.setBackgroundResource(R.color.grey_2);
			doneButton.setClickable(flag);
			doneButton.setEnabled(flag);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * While loading, the done button is disabled. Clearing the loading state hides the spinner,
	 * stops its animation and enables the button again, even after setDoneEnabled(false).
	 */
	public void setLoading(boolean flag) {
		if (flag) {
			loadingSpinner.setVisibility(View.VISIBLE);
		} else {
			loadingSpinner.setVisibility(View.GONE);
			loadingSpinner.clearAnimation();
		}

		doneButton.setClickable(!flag);
		doneButton.setEnabled(!flag);
	}

	public void hideBackButton() {
		backButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}
}
