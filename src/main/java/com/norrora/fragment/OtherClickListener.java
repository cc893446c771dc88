package com.norrora.fragment;

import android.os.Bundle;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Opens the shown user's child info screen in the current tab, adding it to the back stack.
 */
final class OtherClickListener implements View.OnClickListener {

	final ArchiveTimelineFragment owner;


	 OtherClickListener(ArchiveTimelineFragment owner){
		this.owner = owner;
	}
		
	@Override
	public final void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		XpchildInfoFragment addFragment = new XpchildInfoFragment();
		Bundle addBundle = new Bundle();
		addBundle.putString("tab",this.owner.tabName);
		addBundle.putSerializable("other", this.owner.user);
		addFragment.setArguments(addBundle);
	
        BaseTabFragment btf= (BaseTabFragment) owner.getParentFragment();
        btf.replaceFragment(addFragment, true);
	}
}
