/*
 * Click handler bound to one row of an ArchiveTimelineAdapter. It opens an ArchiveCommentFragment
 * for that row's archive inside the adapter's current tab.
 */
package com.norrora.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.fragment.ArchiveCommentFragment;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.util.CommonUtils;

final class ArchiveDetailOpener implements OnClickListener {
	
	private final int position;
	final ArchiveTimelineAdapter owner;
	
	ArchiveDetailOpener(ArchiveTimelineAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			ArchiveCommentFragment fragment = new ArchiveCommentFragment();
			Bundle bundle = new Bundle();
			bundle.putString("tab", owner.tab);
			bundle.putInt("archiveId", owner.archives.get(position).getCategory());
			// The arguments are set before the fragment is handed over. The fragment registered
			// under owner.tab must be a BaseTabFragment and owner.context must be a
			// FragmentActivity, or the casts throw. Rapid repeat clicks are dropped.
			fragment.setArguments(bundle);
			((BaseTabFragment)((FragmentActivity)owner.context).getSupportFragmentManager().findFragmentByTag(owner.tab)).replaceFragment(fragment, true);
		}
	}

}
