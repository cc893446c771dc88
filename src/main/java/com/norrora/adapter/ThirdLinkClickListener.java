/*
 * Sends a click on a row's third image to owner.onImageClick, with the archive category and the
 * key at items index 2.
 */
package com.norrora.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class ThirdLinkClickListener implements OnClickListener {
	
	private final int position;
	final ArchiveTimelineAdapter owner;
	
	ThirdLinkClickListener(ArchiveTimelineAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// Requires three or more items, or get(2) throws.
			owner.onImageClick(owner.archives.get(position).getCategory(),
	        		owner.archives.get(position).items.get(2).getKey());
		}
	}

}
