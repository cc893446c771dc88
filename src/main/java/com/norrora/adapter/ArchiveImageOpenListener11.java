/*
 * Opens the detail page for item 0 of the archive at a fixed row position. getView attaches it to
 * the single image shown when an archive has exactly one photo.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * Listener that listens to the image when there is only one picture
 */
final class ArchiveImageOpenListener11 implements View.OnClickListener {
	
    final ArchiveAdapter adapter;
    private final int position;

    ArchiveImageOpenListener11(ArchiveAdapter mAdapter, int pos) {
		adapter = mAdapter;
		position = pos;
	}
	@Override
	public final void onClick(View v) {
		// Rapid clicks are ignored; the position was captured when the row was bound.
		if (!CommonUtils.isRapidClick()) {
			ArchiveAdapter.openPhotoDetail(adapter,
					((PlaceModel) adapter.archives.get(position)).getCategory(),
					((Item) ((PlaceModel) adapter.archives.get(position)).items.get(0)).getKey());
		}
	}

}
