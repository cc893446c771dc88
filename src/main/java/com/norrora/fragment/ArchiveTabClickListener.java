/*
 * Switches the owning LikeMyselfFragment to its archive tab, ignoring rapid repeat clicks. It
 * recolors the two tab buttons, then builds one child-fragment transaction that hides the photo
 * fragment and shows the archive fragment. On first use it creates the archive fragment with the
 * owner's tabName.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ArchiveTabClickListener implements View.OnClickListener {

	final LikeMyselfFragment owner;

	ArchiveTabClickListener(LikeMyselfFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 修改按钮状态
			owner.archiveButton.setTextColor(owner.getResources().getColor(
					R.color.blue_medium));
			owner.photoButton.setTextColor(owner.getResources().getColor(
					R.color.grey_4));

			// Children are found by tag in the child manager, and the owner's fields are
			// overwritten with the result. The literal tags must match the ones LikeMyselfFragment
			// uses.
			FragmentManager fm = owner.getChildFragmentManager();
			FragmentTransaction t = fm.beginTransaction();

			// 隐藏前一tab
			owner.photoFragment = (PhotoWallFragment) fm
					.findFragmentByTag("tab_photo");
			if (owner.photoFragment != null) {
				t.hide(owner.photoFragment);
			}
			// 显示本次tab
			owner.currentTab = LikeTab.ARCHIVE;
			owner.archiveFragment = (MyselfLikeArchiveFragment) fm
					.findFragmentByTag("tab_archive");
			// A missing archive fragment is added under its tag so later lookups find it. An
			// existing one is only shown, keeping its state. The owner's currentTab has already
			// been set so a later restore reselects this tab.
			if (owner.archiveFragment == null) {
				owner.archiveFragment = new MyselfLikeArchiveFragment();
				Bundle b = new Bundle();
				b.putString("tab", owner.tabName);
				owner.archiveFragment.setArguments(b);
				t.add(R.id.myslf_like_container_main, owner.archiveFragment,
						"tab_archive");
			} else {
				t.show(owner.archiveFragment);
			}
			t.commit();
		}
	}
}
