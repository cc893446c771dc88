/*
 * Does the same as PhotoOneClickListener: after the rapid-click check it opens photo index 1 of
 * the row's archive through ArchiveAdapter.openPhotoDetail, so at least two photos are required.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 用于查看档案图片的第二张图片
 */
final class PhotoOneDuplicateClickListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    PhotoOneDuplicateClickListener(ArchiveAdapter archiveAdapter, int index) {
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
