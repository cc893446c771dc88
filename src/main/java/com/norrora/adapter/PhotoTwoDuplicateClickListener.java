/*
 * Does the same as PhotoTwoClickListener: after the rapid-click check it opens photo index 2 of
 * the row's archive through ArchiveAdapter.openPhotoDetail, so at least three photos are required.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 档案图片展示
 */
final class PhotoTwoDuplicateClickListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    PhotoTwoDuplicateClickListener(ArchiveAdapter archiveAdapter, int index) {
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
