/*
 * Switches the owning LikeMyselfFragment to its photo tab, ignoring rapid repeat clicks. It
 * recolors the tab buttons, then hides the archive child and shows the photo wall in one
 * transaction. On first visit it creates the photo wall with the owner's tabName.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class PhotoTabClickListener implements View.OnClickListener {

	final LikeMyselfFragment owner;

	PhotoTabClickListener(LikeMyselfFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// 修改按钮状态
			owner.photoButton.setTextColor(owner.getResources().getColor(
					R.color.blue_medium));
			owner.archiveButton.setTextColor(owner.getResources().getColor(
					R.color.grey_4));

			// Children are found by tag, and the owner's fields are refreshed from that lookup.
			// "tab_archive" and "tab_photo" must match LikeMyselfFragment's tag constants.
			FragmentManager fm = owner.getChildFragmentManager();
			FragmentTransaction t = fm.beginTransaction();

			// 隐藏前一tab
			owner.archiveFragment = (MyselfLikeArchiveFragment) fm
					.findFragmentByTag("tab_archive");
			if (owner.archiveFragment != null) {
				t.hide(owner.archiveFragment);
			}
			// 显示本次tab
			owner.currentTab = LikeTab.PHOTO;
			owner.photoFragment = (PhotoWallFragment) fm
					.findFragmentByTag("tab_photo");
			// A missing PhotoWallFragment is added under "tab_photo" in the shared container. An
			// existing one is only shown. currentTab was set to PHOTO beforehand so a restore
			// reselects this tab.
			if (owner.photoFragment == null) {
				owner.photoFragment = new PhotoWallFragment();
				Bundle b = new Bundle();
				b.putString("tab", owner.tabName);
				owner.photoFragment.setArguments(b);
				t.add(R.id.myslf_like_container_main, owner.photoFragment,
						"tab_photo");
			} else {
				t.show(owner.photoFragment);
			}
			t.commit();
		}
	}
}
