/*
 * Caches the grid cell's ImageView so a recycled cell skips findViewById.
 */
package com.norrora.adapter;

import android.widget.ImageView;

final class ArchiveImageHolder {

    final ArchiveImageAdapter adapter;
    ImageView image;

    ArchiveImageHolder(ArchiveImageAdapter archiveadapter) {
        adapter = archiveadapter;
    }
}
