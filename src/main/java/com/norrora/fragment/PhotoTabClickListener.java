package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norrora.R;
import com.norrora.util.CommonUtils;

/**
 * Selects the photo tab: hides the archive child if it exists, then shows the photo child, adding
 * it once under "tab_photo".
 */
final class PhotoTabClickListener implements View.OnClickListener {

	final LikeMyselfFragment owner;

	PhotoTabClickListener(LikeMyselfFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are ignored so the photo child is never added twice.
		if (!CommonUtils.isRapidClick()) {
			// 修改按钮状态
			owner.photoButton.setTextColor(owner.e().getColor(
					R.color.blue_medium));
			owner.archiveButton.setTextColor(owner.e().getColor(
					R.color.grey_4));

			FragmentManager fm = owner.f();
			FragmentTransaction t = fm.a();

			// 隐藏前一tab
			owner.archiveFragment = (MyselfLikeArchiveFragment) fm
					.a("tab_archive");
			if (owner.archiveFragment != null) {
				t.b(owner.archiveFragment);
			}
			// 显示本次tab
			owner.currentTab = LikeTab.PHOTO;
			owner.photoFragment = (PhotoWallFragment) fm
					.a("tab_photo");
			if (owner.photoFragment == null) {
				owner.photoFragment = new PhotoWallFragment();
				Bundle b = new Bundle();
				b.putString("tab", owner.tabName);
				owner.photoFragment.a(b);
				t.a(R.id.myslf_like_container_main, owner.photoFragment,
						"tab_photo");
			} else {
				t.c(owner.photoFragment);
			}
			t.b();
		}
	}
}
