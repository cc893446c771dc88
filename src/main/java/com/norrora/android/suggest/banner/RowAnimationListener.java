/*
 * Runs when a row's fade-out ends and decides what the row shows next. The first unhandled entry
 * after SuggestUserBannerUtil.currentIndex is bound into the same row, which then slides in. If
 * there is none, the row is hidden, and TweetFragment shows its empty view once no unhandled entry
 * is left anywhere in the list.
 */
package com.norrora.android.suggest.banner;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.norrora.fragment.TweetFragment;
import com.norrora.model.Settings;
import com.norrora.net.ApiCallback;

import java.util.List;

final class RowAnimationListener implements Animation.AnimationListener {
	private Context context;
	private String tab;
	private SuggestUserRow row;
	private List list;
	private int i;
	private ApiCallback callback;

	public RowAnimationListener(Context context, String tab,
			SuggestUserRow row, List list, int i, ApiCallback callback) {
		this.context = context;
		this.tab = tab;
		this.row = row;
		this.list = list;
		this.i = i;
		this.callback = callback;
	}

	@Override
    public final void onAnimationStart(Animation animation) {
	}

	@Override
    public final void onAnimationRepeat(Animation animation) {
	}

	@Override
    public final void onAnimationEnd(Animation animation) {
		// refill the faded-out row with the next user not yet followed, or hide it
		if (SuggestUserBannerUtil.currentIndex != list.size() - 1) {
			boolean hasBound = false;
			// currentIndex is the index bound most recently by any row, not this row's own index.
			// With rows bound to 0, 1 and 2 it is 2, so dismissing row 0 scans from index 3.
			for (int j = SuggestUserBannerUtil.currentIndex + 1; j < list.size(); j++) {
				if (((Settings) list.get(j)).getEnabled() == false) {
					SuggestUserBannerUtil.bindRow(context, tab, row, list, j, callback);
					hasBound = true;

					// Type 2 is Animation.RELATIVE_TO_PARENT, so the row starts one parent width
					// to the left and slides into place in 200 ms.
					TranslateAnimation vidget = new TranslateAnimation(2,
							-1.0F, 2, 0.0F, 2, 0.0F, 2, 0.0F);
					vidget.setDuration(200L);
					vidget.setInterpolator(SuggestUserBannerUtil.accelerateInterpolator);
					row.getRootView().startAnimation(vidget);
					break;
				}
			}
			if (!hasBound) {
				row.getRootView().setVisibility(View.GONE);
				// Hiding the row alone does not empty the banner; the empty view appears only when
				// the whole list has no unhandled entry.
				if (!SuggestUserBannerUtil.hasUnfollowed(list)) {
					TweetFragment.getInstance().showEmptyView();
				}
			}

		} else {
			row.getRootView().setVisibility(View.GONE);
			if (!SuggestUserBannerUtil.hasUnfollowed(list)) {
				TweetFragment.getInstance().showEmptyView();
			}
		}
	}
}
