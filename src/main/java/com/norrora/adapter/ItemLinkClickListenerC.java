/*
 * Handles a tap on a timeline image: it ignores rapid repeat taps, then passes the row's category
 * and item 2's key to the adapter's onImageClick.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * ArchivePic-C点击事件监听
 * 
 */
final class ItemLinkClickListenerC implements View.OnClickListener {
	final ArchiveTimelineAdapter adapter;
	private final int position;

	ItemLinkClickListenerC(ArchiveTimelineAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// 不连续点击
		if (CommonUtils.isRapidClick())
			return;
		// The row is read at tap time and needs at least three items, or get(2) throws.
		adapter.onImageClick(((PlaceModel) adapter.archives.get(position)).getCategory(),
				((Item) ((PlaceModel) adapter.archives.get(position)).items.get(2)).getKey());
	}
}
