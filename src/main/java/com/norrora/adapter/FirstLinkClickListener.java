/*
 * Forwards a click on a row's first image to the adapter's onImageClick, with the archive's
 * category and the first item's key.
 */
package com.norrora.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class FirstLinkClickListener implements OnClickListener {
	
	private final int position;
	final ArchiveTimelineAdapter owner;
	
	FirstLinkClickListener(ArchiveTimelineAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// Needs at least one entry in items, or get(0) throws.
			owner.onImageClick(owner.archives.get(position).getCategory(), owner.archives.get(position).items.get(0).getKey());
		}
	}

}
