/*
 * Opens the recommended-users list when the banner title is tapped. It replaces the current tab's
 * content with a RecommendUserFragment whose only argument is the tab name.
 */
package com.norrora.android.suggest.banner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.RecommendUserFragment;
import com.norrora.util.CommonUtils;

final class OpenTabClickListener implements View.OnClickListener {
	private Context context;
	private String tab;

	public OpenTabClickListener(Context context, String tab) {
		this.context = context;
		this.tab = tab;
	}

	@Override
    public final void onClick(View view) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		RecommendUserFragment recommendUserFragment = new RecommendUserFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab", tab);
		recommendUserFragment.setArguments(bundle);
		// Looks up the tab fragment by using the tab name as its tag. The context must be a
		// FragmentActivity, or the cast fails.
		BaseTabFragment fragment = (BaseTabFragment) ((FragmentActivity) context)
				.getSupportFragmentManager().findFragmentByTag(tab);
		fragment.replaceFragment(recommendUserFragment, true);
	}
}
