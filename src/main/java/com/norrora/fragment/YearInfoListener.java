package com.norrora.fragment;

import android.view.Gravity;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Toggles the owner's drawer open or closed on each accepted tap; rapid repeat taps are dropped.
 */
final class YearInfoListener implements
		View.OnClickListener {
	YearInfoListener(MyselfProfileFragment _owner) {
		owner = _owner;
	}

	final MyselfProfileFragment	owner;

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// Checking isDrawerOpen first makes one tap always flip the drawer, whatever its current state.
		if (owner.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			owner.drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			owner.drawerLayout.openDrawer(Gravity.RIGHT);
		}

	}

}
