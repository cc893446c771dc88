/*
 * Holds the views of one inflated suggestion banner: the title bar and three user rows.
 * SuggestUserBannerUtil.inflateBanner fills it and keeps it as the banner view's tag.
 */
package com.norrora.android.suggest.banner;

import android.view.View;

public final class SuggestUserBanner {
	private View bannerLayout;
	private View titleBanner;
	/**
	 * There are three fixed slots, and bindBanner hides any slot it cannot fill.
	 */
	private final SuggestUserRow[] rows = new SuggestUserRow[3];

	public View getTitleBanner() {
		return titleBanner;
	}

	public SuggestUserRow[] getRows() {
		return rows;
	}

	public static void setBannerLayout(SuggestUserBanner suggestUserBanner,
			View view) {
		suggestUserBanner.bannerLayout = view;
	}

	public static SuggestUserRow[] getRows(SuggestUserBanner suggestUserBanner) {
		return suggestUserBanner.rows;
	}

	public static void setTitleBanner(SuggestUserBanner suggestUserBanner,
			View view) {
		suggestUserBanner.titleBanner = view;
	}
}
