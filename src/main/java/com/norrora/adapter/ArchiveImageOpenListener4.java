package com.norrora.adapter;

import android.view.View;

import com.norrora.model.Item;
import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

/**
 * Listener that listens to the fourth image when there are five or six or seven pictures
 */
final class ArchiveImageOpenListener4 implements View.OnClickListener {
	
    /**
     * Used only to reach the archives list and open the detail page.
     */
    final ArchiveAdapter adapter;
    private final int position;

    ArchiveImageOpenListener4(ArchiveAdapter mAdapter, int pos) {
		adapter = mAdapter;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		// Skips rapid repeat taps; the category of the archive is sent as the archive id.
		if (!CommonUtils.isRapidClick()) {
			ArchiveAdapter.openPhotoDetail(adapter,
					((PlaceModel) adapter.archives.get(position)).getCategory(),
					((Item) ((PlaceModel) adapter.archives.get(position)).items.get(3)).getKey());
		}
	}

}
