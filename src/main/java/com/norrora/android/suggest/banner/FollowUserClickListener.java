/*
 * Handles a tap on a row's follow button, but only when the network is available. It marks the
 * entry as handled, restyles the button as followed, and sends a follow request for the entry's id
 * with the shared callback. It then fades the row out over 300 ms, after which
 * RowAnimationListener refills the row with a later entry or hides it.
 */
package com.norrora.android.suggest.banner;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.norrora.R;
import com.norrora.android.commom.colorfilter.ColorFilterUtil;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;
import com.norrora.net.NetworkUtils;
import com.norrora.util.ApiClient;
import com.norrora.util.CommonUtils;

import java.util.List;

final class FollowUserClickListener implements View.OnClickListener {
	private final Context context;
	private final List list;
	private final int i;
	private final SuggestUserRow row;
	private final ApiCallback callback;
	private final String tab;

	FollowUserClickListener(Context context, List list, int i,
			SuggestUserRow suggestRow, ApiCallback callback, String tab) {
		this.context = context;
		this.list = list;
		this.i = i;
		this.row = suggestRow;
		this.callback = callback;
		this.tab = tab;
	}

	@Override
	public final void onClick(View view) {
		// Quick repeat taps and taps with no network connection return early, so the flag, the
		// button and the request all stay untouched.
		if (CommonUtils.isRapidClick()
				|| !NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		new ApiClient(context);
		((Settings) list.get(i)).setEnabled(Boolean.valueOf(true));
		// The white following icon is built on the first follow tap, sized to its intrinsic bounds
		// and tinted white. It is kept in SuggestUserBannerUtil, so every later tap on any row
		// reuses it.
		if (SuggestUserBannerUtil.followingIcon == null) {
			SuggestUserBannerUtil.followingIcon = context.getResources()
					.getDrawable(R.drawable.following_icon);
			SuggestUserBannerUtil.followingIcon.setBounds(0, 0,
					SuggestUserBannerUtil.followingIcon.getIntrinsicWidth(),
					SuggestUserBannerUtil.followingIcon.getIntrinsicHeight());
			SuggestUserBannerUtil.followingIcon.setColorFilter(ColorFilterUtil
					.createColorFilter(context.getResources().getColor(
							R.color.white)));
		}
		CommonUtils.setFollowedStyle(context, row.getFollowButton(), SuggestUserBannerUtil.followingIcon);
		ApiClient.followUser(((Settings) list.get(i)).getType(), callback);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setAnimationListener(new RowAnimationListener(context,
				tab, row, list, i, callback));
		alphaAnimation.setDuration(300L);
		alphaAnimation.setInterpolator(SuggestUserBannerUtil.decelerateInterpolator);
		row.getRootView().startAnimation(alphaAnimation);
	}
}
