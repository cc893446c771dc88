/*
 * Switches the owning InfoFragment back to its "me" tab, ignoring rapid repeat clicks. It recolors
 * the tab buttons, then hides the following child and shows the "me" child in one transaction. On
 * first visit it creates the "me" child with the owner's tabName.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norrora.R;
import com.norrora.util.CommonUtils;

/**
 * 点击“我的”tab事件
 * 
 */
final class MeTabClickListener implements View.OnClickListener {

	final InfoFragment owner;

	MeTabClickListener(InfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 修改按钮状态
			owner.meButton.setTextColor(owner.getResources().getColor(
					R.color.blue_medium));
			owner.followingButton.setTextColor(owner.getResources().getColor(
					R.color.grey_4));

			// Fragments are located by tag rather than trusted from the owner's fields, and the
			// fields are reset from the lookup. "tab_me" and "tab_following" must match
			// InfoFragment's tags.
			FragmentManager fm = owner.getChildFragmentManager();
			FragmentTransaction t = fm.beginTransaction();

			// 隐藏关注tab
			owner.followingFragment = (UserInfoListFragment) fm
					.findFragmentByTag("tab_following");
			if (owner.followingFragment != null) {
				t.hide(owner.followingFragment);
			}
			// 显示“我的”tab
			owner.currentTab = InfoTab.me;
			owner.meFragment = (MeInfoListFragment) fm
					.findFragmentByTag("tab_me");
			// A missing MeInfoListFragment is added under "tab_me" so later lookups find it. An
			// existing one is only shown. currentTab was already set so a restore reselects this
			// tab.
			if (owner.meFragment == null) {
				owner.meFragment = new MeInfoListFragment();
				Bundle b = new Bundle();
				b.putString("tab", owner.tabName);
				owner.meFragment.setArguments(b);
				t.add(R.id.proclamation_container_main, owner.meFragment,
						"tab_me");
			} else {
				t.show(owner.meFragment);
			}
			t.commit();
		}
	}
}
