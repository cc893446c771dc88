/*
 * Photo click handler for one ArchiveAdapter2 row. Skipping rapid repeat clicks, it opens the
 * photo detail for the archive at the stored position, keyed by its item at index 0.
 */
package com.norrora.adapter;

import android.view.View;

final class ArchiveLeadPhotoClickListener
        implements View.OnClickListener {
    ArchiveLeadPhotoClickListener(ArchiveAdapter2 archiveAdapter, int position) {
        this.adapter = archiveAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // The archive must have at least one item for items.get(0) to succeed. The position is
        // fixed when the listener is created.
        if (!com.norrora.util.CommonUtils.isRapidClick())
            ArchiveAdapter2.openPhotoDetail(adapter, ((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory(), ((com.norrora.model.Item)((com.norrora.model.PlaceModel)adapter.archives.get(position)).items.get(0)).getKey());
    }

    private final int position;
    final ArchiveAdapter2 adapter;
}
