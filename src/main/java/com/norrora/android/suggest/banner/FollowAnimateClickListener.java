/*
 * Handles a tap on a row's dismiss button. It marks the chosen entry as handled and fades the row
 * out over 300 ms, and RowAnimationListener then refills or hides the row. No server call is made
 * here.
 */
package com.norrora.android.suggest.banner;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.util.CommonUtils;

import java.util.List;

final class FollowAnimateClickListener implements View.OnClickListener {
	private final List list;
	private final int i;
	private final SuggestUserRow row;
	private final Context context;
	private final String tab;
	private final ApiCallback callback;

	FollowAnimateClickListener(List list, int i, SuggestUserRow suggestRow,
			Context context, String tab, ApiCallback callback) {
		this.list = list;
		this.i = i;
		this.row = suggestRow;
		this.context = context;
		this.tab = tab;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		// Taps that CommonUtils judges too quick after the last one are ignored.
		if (CommonUtils.isRapidClick()) {
			return;
		}
		((Settings) list.get(i)).setEnabled(Boolean.valueOf(true));
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setAnimationListener(new RowAnimationListener(context,
				tab, row, list, i, callback));
		alphaAnimation.setDuration(300L);
		alphaAnimation.setInterpolator(SuggestUserBannerUtil.decelerateInterpolator);
		row.getRootView().startAnimation(alphaAnimation);
	}
}
