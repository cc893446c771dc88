/*
 * Opens the detail page for item 3 of the archive at a fixed row position. getView attaches it to
 * the fourth image of the grid used for eight or nine photos.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * Listener that listens to the fourth image when there are eight or nine pictures
 */
final class ArchiveImageOpenListener9 implements View.OnClickListener {
	
    final ArchiveAdapter adapter;
    private final int position;

    ArchiveImageOpenListener9(ArchiveAdapter mAdapter, int pos) {
		adapter = mAdapter;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		// Rapid repeat clicks are ignored; the archive list is read at click time.
		if (!CommonUtils.isRapidClick()) {
			ArchiveAdapter.openPhotoDetail(adapter,
					((PlaceModel) adapter.archives.get(position)).getCategory(),
					((Item) ((PlaceModel) adapter.archives.get(position)).items.get(3)).getKey());
		}
	}

}
