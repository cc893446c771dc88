/*
 * Settings-screen click handler that swaps MyPhotoFragment into the current tab. The tab tag is
 * passed as the "tab" argument and used to look up the BaseTabFragment that performs the replace;
 * rapid repeat taps are ignored.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

final class PhotoClickListener implements
		View.OnClickListener {
	PhotoClickListener(SettingsFragment _owner) {
		owner = _owner;
	}

	final SettingsFragment	owner;

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		MyPhotoFragment photo = new MyPhotoFragment();
		Bundle args = new Bundle();
		args.putString("tab", owner.tabTag);
		photo.setArguments(args);
		((BaseTabFragment) owner.getActivity().getSupportFragmentManager().findFragmentByTag(owner.tabTag)).replaceFragment(photo, true);

	}
}
