/*
 * Photo click handler for one ArchiveAdapter2 row. Unless the click is a rapid repeat, it opens
 * the photo detail for the archive at the stored position, using the key of item index 0.
 */
package com.norrora.adapter;

import android.view.View;

final class ArchiveTopPhotoClickListener
        implements View.OnClickListener {
    ArchiveTopPhotoClickListener(ArchiveAdapter2 archiveAdapter, int position) {
        this.adapter = archiveAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // items.get(0) requires a non-empty item list. The archive is looked up in the adapter's
        // list at click time.
        if (!com.norrora.util.CommonUtils.isRapidClick())
            ArchiveAdapter2.openPhotoDetail(adapter, ((com.norrora.model.PlaceModel)adapter.archives.get(position)).getCategory(), ((com.norrora.model.Item)((com.norrora.model.PlaceModel)adapter.archives.get(position)).items.get(0)).getKey());
    }

    private final int position;
    final ArchiveAdapter2 adapter;
}
