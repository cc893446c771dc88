package com.norrora.adapter;

import android.view.View;

import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * Listener that listens to the second image when there are five or six or seven pictures
 */
final class ArchiveImageOpenListener6 implements View.OnClickListener {
	
    /**
     * Used only to reach the archives list and open the detail page.
     */
    final ArchiveAdapter adapter;
    private final int position;

    ArchiveImageOpenListener6(ArchiveAdapter mAdapter, int pos) {
		adapter = mAdapter;
		position = pos;
	}
	@Override
	public final void onClick(View v) {
		// Skips rapid repeat taps; the position is read when tapped, so the list must not have
		// shrunk since binding.
		if (!CommonUtils.isRapidClick()) {
			ArchiveAdapter.openPhotoDetail(adapter,
					((PlaceModel) adapter.archives.get(position)).getCategory(),
					((Item) ((PlaceModel) adapter.archives.get(position)).items.get(1)).getKey());
		}
	}

}
