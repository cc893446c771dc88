/*
 * Switches the timeline fragment to its map view. The time button is deselected, the map button is
 * selected, and a UserInfoFragment for the shown user is pushed onto the tab fragment found by
 * tabName.
 */
package com.norrora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norrora.util.CommonUtils;

final class TabClickListener implements View.OnClickListener {

	final ArchiveTimelineFragment owner;

	TabClickListener(ArchiveTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (this.owner.timeButton.isSelected())
			this.owner.timeButton.setSelected(false);
		// When the map button is already selected, the click stops here, so repeated taps push no
		// further fragments.
		if (this.owner.mapButton.isSelected())
			return;
		this.owner.mapButton.setSelected(true);
		
		UserInfoFragment uif = new UserInfoFragment();

		Bundle localBundle = new Bundle();
		localBundle.putString("tab", owner.tabName);

		localBundle.putSerializable("other",owner.user);
		uif.setArguments(localBundle);

		// owner.context is cast to FragmentActivity to reach its fragment manager, where the tab
		// fragment is found with tabName as its tag.
		BaseTabFragment btf= (BaseTabFragment)((FragmentActivity) owner.context).getSupportFragmentManager().findFragmentByTag(owner.tabName);
		btf.replaceFragment(uif,true);


	}
}
