/*
 * Handles a tap on a timeline image: it ignores rapid repeat taps, then passes the row's category
 * and item 0's key to the adapter's onImageClick.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * ArchivePic-B点击事件监听
 * 
 */
final class ItemLinkClickListenerB implements View.OnClickListener {
	final ArchiveTimelineAdapter adapter;
	private final int position;

	ItemLinkClickListenerB(ArchiveTimelineAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// 不连续点击
		if (CommonUtils.isRapidClick())
			return;
		// The row is read at tap time and needs at least one item, or get(0) throws.
		adapter.onImageClick(((PlaceModel) adapter.archives.get(position)).getCategory(),
				((Item) ((PlaceModel) adapter.archives.get(position)).items.get(0)).getKey());
	}
}
