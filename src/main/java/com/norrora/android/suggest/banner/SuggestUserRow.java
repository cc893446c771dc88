/*
 * Holds the views of one suggestion row. SuggestUserBannerUtil.buildRow sets them once through the
 * static setters, and the getters read them when an entry is bound, animated or hidden.
 */
package com.norrora.android.suggest.banner;

import android.view.View;
import android.widget.TextView;

import com.norrora.android.commom.widget.imageview.CircularImage;
import com.norrora.android.text.FreightSansTextView;

public final class SuggestUserRow {
	private View rootView;
	private View container;
	private CircularImage avatar;
	private TextView username;
	private FreightSansTextView followButton;
	private TextView socialContext;
	private View dismissButton;
	private View dividerView;

	/**
	 * This is the row's whole view; all fades, slides and visibility changes act on it.
	 */
	public View getRootView() {
		return rootView;
	}

	public CircularImage getAvatar() {
		return avatar;
	}

	public TextView getUsername() {
		return username;
	}

	public TextView getSocialContext() {
		return socialContext;
	}

	/**
	 * The button is restyled as follow on each bind and as followed after a follow tap.
	 */
	public FreightSansTextView getFollowButton() {
		return followButton;
	}

	public View getDismissButton() {
		return dismissButton;
	}

	/**
	 * Each static setter takes the target row first and only assigns one field. buildRow calls
	 * them all in one pass before the row is used.
	 */
	public static void setRootView(SuggestUserRow suggestRow, View view) {
		suggestRow.rootView = view;
	}

	public static void setUsername(SuggestUserRow suggestRow,
			TextView textView) {
		suggestRow.username = textView;
	}

	public static void setAvatar(SuggestUserRow suggestRow,
			CircularImage CircularImage) {
		suggestRow.avatar = CircularImage;
	}

	public static void setFollowButton(SuggestUserRow suggestRow,
			FreightSansTextView textView) {
		suggestRow.followButton = textView;
	}

	public static void setContainer(SuggestUserRow suggestRow, View view) {
		suggestRow.container = view;
	}

	public static void setSocialContext(SuggestUserRow suggestRow,
			TextView textView) {
		suggestRow.socialContext = textView;
	}

	public static void setDismissButton(SuggestUserRow suggestRow, View view) {
		suggestRow.dismissButton = view;
	}

	public static void setDividerView(SuggestUserRow suggestRow, View view) {
		suggestRow.dividerView = view;
	}
}
