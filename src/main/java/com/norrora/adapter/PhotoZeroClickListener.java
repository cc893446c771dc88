/*
 * Opens the first photo (index 0) of one ArchiveAdapter row through
 * ArchiveAdapter.openPhotoDetail, with the archive's getCategory() id and the photo's key. The
 * archive's photo list must not be empty.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 用于查看档案图片的第一张图片
 */
final class PhotoZeroClickListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    PhotoZeroClickListener(ArchiveAdapter archiveAdapter, int index) {
        adapter = archiveAdapter;
        position = index;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        ArchiveAdapter.openPhotoDetail(adapter, adapter.archives.get(position).getCategory(), adapter.archives.get(position).items
                .get(0).getKey());
    }
}
