/*
 * Handles a tap on the map button of the profile page. It deselects the time button, selects the
 * map button, and replaces the tab's content with a UserInfoFragment built from the session
 * settings.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * @description: Selects the map button and opens the user info page.
 */

final class OtherUserClickListener implements View.OnClickListener {

	final MyselfProfileFragment fragment;
	
	OtherUserClickListener(MyselfProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// 添加快速点击黑名单
		if (CommonUtils.isRapidClick()){
			return;
		}
		// The time and map buttons act as a pair, so selecting one clears the other.
		if (fragment.timeButton.isSelected()) {
			fragment.timeButton.setSelected(false);
		}
		// Navigation happens only when the map button was not already selected, so taps while it
		// is selected do nothing beyond clearing the time button.
		if (!fragment.mapButton.isSelected()) {
			fragment.mapButton.setSelected(true);
			UserInfoFragment contentFragment = new UserInfoFragment();
			Bundle params = new Bundle();
			params.putString("tab", fragment.tabName);
			// The current session's settings are passed under "other" for the user info page.
			params.putSerializable("other", fragment.session.toSettings());
			contentFragment.setArguments(params);
			((BaseTabFragment) ((FragmentActivity) fragment.context).getSupportFragmentManager().findFragmentByTag(
					fragment.tabName)).replaceFragment(contentFragment, true);
		}
	}
}
