/*
 * Photo click handler for one ArchiveAdapter2 row. Unless the click follows the last one too
 * quickly, it opens the photo detail for the archive at this position, using the key of item index
 * 0.
 */
package com.norrora.adapter;

import android.view.View;

final class ArchiveFirstPhotoClickListener
        implements View.OnClickListener {
    ArchiveFirstPhotoClickListener(ArchiveAdapter2 archiveAdapter, int position) {
        this.adapter = archiveAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // Requires at least one item; items.get(0) throws on an empty list. The list is read at
        // click time, not at bind time.
        if (!com.norrora.util.CommonUtils.isRapidClick())
            ArchiveAdapter2.openPhotoDetail(adapter, ((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory(), ((com.norrora.model.Item)((com.norrora.model.PlaceModel)adapter.archives.get(position)).items.get(0)).getKey());
    }

    private final int position;
    final ArchiveAdapter2 adapter;
}
