package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Shows the liked-items list inside the current tab by looking up the tab fragment through tabTag.
 */
final class LikeClickListener implements
		View.OnClickListener {
	LikeClickListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		LikeMyselfFragment like = new LikeMyselfFragment();
		Bundle args = new Bundle();
		// The tab tag is passed on so the next screen can find the same tab container.
		args.putString("tab", owner.tabTag);
		like.setArguments(args);
		((BaseTabFragment) owner.getActivity().getActivity().a(owner.tabTag)).replaceFragment(like, true);

	}
}
