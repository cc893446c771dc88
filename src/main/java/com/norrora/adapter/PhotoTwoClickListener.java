/*
 * Opens the third photo (index 2) of one ArchiveAdapter row through
 * ArchiveAdapter.openPhotoDetail, with the archive's getCategory() id and the photo's key. The
 * archive needs at least three photos.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 用于查看档案图片的第三张图片
 */
final class PhotoTwoClickListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    PhotoTwoClickListener(ArchiveAdapter archiveAdapter, int index) {
        adapter = archiveAdapter;
        position = index;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        ArchiveAdapter.openPhotoDetail(adapter, adapter.archives.get(position).getCategory(),
                adapter.archives.get(position).items.get(2).getKey());
    }
}
