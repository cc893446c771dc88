/*
 * Switches the owning InfoFragment to its "following" tab, ignoring rapid repeat clicks. It
 * recolors the tab buttons, then hides the "me" child and shows the following child in one
 * child-fragment transaction. On first visit it creates the following child with the owner's
 * tabName as its "tab" argument.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norrora.R;
import com.norrora.util.CommonUtils;

/**
 * 点击"关注"tab事件
 * 
 */
final class FollowingTabClickListener implements View.OnClickListener {

	final InfoFragment owner;

	FollowingTabClickListener(InfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 修改按钮状态
			owner.followingButton.setTextColor(owner.getResources().getColor(
					R.color.blue_medium));
			owner.meButton.setTextColor(owner.getResources().getColor(
					R.color.grey_4));

			// Both children are found by tag rather than taken from the owner's fields, and the
			// fields are refreshed from the lookup. The literal tags must match those used in
			// InfoFragment.
			FragmentManager fm = owner.getChildFragmentManager();
			FragmentTransaction t = fm.beginTransaction();

			// 隐藏前一tab
			owner.meFragment = (MeInfoListFragment) fm
					.findFragmentByTag("tab_me");
			if (owner.meFragment != null) {
				t.hide(owner.meFragment);
			}
			// 显示本次tab
			owner.currentTab = InfoTab.following;
			owner.followingFragment = (UserInfoListFragment) fm
					.findFragmentByTag("tab_following");
			// First visit adds a new UserInfoListFragment under "tab_following" in the shared
			// container. Later visits just show the existing instance. Either way a single commit
			// applies the hide and the show together.
			if (owner.followingFragment == null) {
				owner.followingFragment = new UserInfoListFragment();
				Bundle b = new Bundle();
				b.putString("tab", owner.tabName);
				owner.followingFragment.setArguments(b);
				t.add(R.id.proclamation_container_main, owner.followingFragment,
						"tab_following");
			} else {
				t.show(owner.followingFragment);
			}
			t.commit();
		}
	}
}
