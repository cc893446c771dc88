/*
 * Photo click handler for one ArchiveAdapter2 row. Unless the click is a rapid repeat, it opens
 * the photo detail for the archive at the stored position, keyed by item index 1.
 */
package com.norrora.adapter;

import android.view.View;

final class ArchiveSecondPhotoOpenListener
        implements View.OnClickListener {
    ArchiveSecondPhotoOpenListener(ArchiveAdapter2 archiveAdapter, int position) {
        this.adapter = archiveAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // The archive must hold two or more items for items.get(1) to succeed. The position was
        // captured at construction.
        if (!com.norrora.util.CommonUtils.isRapidClick())
            ArchiveAdapter2.openPhotoDetail(adapter, ((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory(), ((com.norrora.model.Item)((com.norrora.model.PlaceModel)adapter.archives.get(position)).items.get(1)).getKey());
    }

    private final int position;
    final ArchiveAdapter2 adapter;
}
