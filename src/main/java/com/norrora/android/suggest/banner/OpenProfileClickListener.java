/*
 * Opens the profile timeline of one suggested user when its avatar, name or context line is
 * tapped. It does this by placing a new ArchiveTimelineFragment, with the user and tab as
 * arguments, into the fragment of the current tab.
 */
package com.norrora.android.suggest.banner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.fragment.ArchiveTimelineFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.model.Settings;
import com.norrora.util.CommonUtils;

final class OpenProfileClickListener implements View.OnClickListener {
	private Context context;
	private Settings user;
	private String tab;

	public OpenProfileClickListener(Context context, Settings user, String tab) {
		this.context = context;
		this.user = user;
		this.tab = tab;
	}

	@Override
    public final void onClick(View view) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		ArchiveTimelineFragment fragment = new ArchiveTimelineFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tab", tab);
		bundle.putBoolean("isFirstTab", false);
		bundle.putSerializable("other_user", user);
		fragment.setArguments(bundle);
		// The context must be a FragmentActivity, and a BaseTabFragment must be registered under a
		// tag equal to the tab name; otherwise the cast or the call fails.
		BaseTabFragment tabFragment = (BaseTabFragment) ((FragmentActivity) context)
				.getSupportFragmentManager().findFragmentByTag(tab);
		tabFragment.replaceFragment(fragment, true);
	}
}
