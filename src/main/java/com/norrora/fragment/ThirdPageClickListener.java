/*
 * Opens the settings page by replacing the current tab's content with a SettingsFragment. The
 * tab's BaseTabFragment is found by its tag, and rapid repeated clicks are ignored.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

final class ThirdPageClickListener implements View.OnClickListener {

	final MyselfProfileFragment fragment;
	
	ThirdPageClickListener(MyselfProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// 添加快速点击黑名单
		if (CommonUtils.isRapidClick()) {
			return;
		}
		SettingsFragment contentFragment = new SettingsFragment();
		Bundle params = new Bundle();
		// The tab name doubles as the fragment tag used in the lookup below.
		params.putString("tab", fragment.tabName);
		contentFragment.setArguments(params);
		((BaseTabFragment) fragment.getActivity().getSupportFragmentManager()
				.findFragmentByTag(fragment.tabName)).replaceFragment(contentFragment, true);
	}
}
