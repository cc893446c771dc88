/*
 * On a click, opens RecommendUserFragment in the parent tab fragment with the tweet fragment's
 * tabName as its tab; a rapid repeat click is ignored.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 点击后打开RecommendUserFragment的监听类
 * 
 */
final class OpenTabClickListener implements View.OnClickListener {
	final TweetFragment fragment;

	OpenTabClickListener(TweetFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		RecommendUserFragment recommendUserFragment = new RecommendUserFragment();
		Bundle args = new Bundle();
		args.putString("tab", fragment.tabName);
		args.putBoolean("preFragmentNonTabHost", false);
		// The parent fragment is cast to BaseTabFragment, so any other parent type throws
		// ClassCastException.
		recommendUserFragment.setArguments(args);
		((BaseTabFragment) fragment.getParentFragment()).replaceFragment(
				recommendUserFragment, true);
	}

}
