/*
 * Opens the detail page for item 0 of the archive at a fixed row position. getView attaches it to
 * the first image of the four-photo grid.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * Listener that listens to the first image when there are four pictures
 */
final class ArchiveImageOpenListener2 implements View.OnClickListener {
	
    final ArchiveAdapter adapter;
    private final int position;

    ArchiveImageOpenListener2(ArchiveAdapter mAdapter, int pos) {
		adapter = mAdapter;
		position = pos;
	}
	@Override
	public final void onClick(View v) {
		// Rapid repeat clicks are ignored; the row's getCategory() becomes the archive id.
		if (!CommonUtils.isRapidClick()) {
			ArchiveAdapter.openPhotoDetail(adapter,
					((PlaceModel) adapter.archives.get(position)).getCategory(),
					((Item) ((PlaceModel) adapter.archives.get(position)).items.get(0)).getKey());
		}
	}

}
