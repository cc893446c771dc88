/*
 * Passes a click on a row's first image to owner.onImageClick, sending the archive category and
 * the key at items index 0. Rapid repeat clicks are ignored.
 */
package com.norrora.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class FirstLinkRepeatClickListener implements OnClickListener {

	private final int position;
	final ArchiveTimelineAdapter owner;
			
	FirstLinkRepeatClickListener(ArchiveTimelineAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isRapidClick()) {
			// Throws if items is empty.
			owner.onImageClick(owner.archives.get(position).getCategory(),
	        		owner.archives.get(position).items.get(0).getKey());
		}
	}
}
