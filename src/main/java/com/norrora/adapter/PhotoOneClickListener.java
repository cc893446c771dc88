/*
 * Opens the second photo (index 1) of one ArchiveAdapter row through
 * ArchiveAdapter.openPhotoDetail, passing the archive's getCategory() id and the photo's key. The
 * archive must hold at least two photos.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 用于查看档案图片的第二张图片
 */
final class PhotoOneClickListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    PhotoOneClickListener(ArchiveAdapter archiveAdapter, int index) {
        adapter = archiveAdapter;
        position = index;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        ArchiveAdapter.openPhotoDetail(adapter, adapter.archives.get(position).getCategory(),
                adapter.archives.get(position).items.get(1).getKey());
    }
}
