/*
 * Click handler for one row of an ArchiveTimelineAdapter. It opens an ArchiveLikersFragment in the
 * current tab, passing the tab name and the row's category value under "archiveId".
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.fragment.ArchiveLikersFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.util.CommonUtils;

final class ArchiveFragmentOpener implements OnClickListener {
	
	private final int position;
	final ArchiveTimelineAdapter owner;
	
	ArchiveFragmentOpener(ArchiveTimelineAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// The list opens only for a positive rank. With rank 0 the click does nothing, so no
			// fragment is pushed for a zero count.
			if (owner.archives.get(position).getRank() > 0) {
				ArchiveLikersFragment fragment = new ArchiveLikersFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tab", owner.tab);
				bundle.putInt("archiveId", owner.archives.get(position).getCategory());
				fragment.setArguments(bundle);
				((BaseTabFragment)((FragmentActivity)owner.context).getSupportFragmentManager().findFragmentByTag(owner.tab)).replaceFragment(fragment, true);
			}
		}
	}
}
