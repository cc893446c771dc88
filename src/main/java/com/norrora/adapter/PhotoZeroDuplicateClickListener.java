/*
 * Does the same as PhotoZeroClickListener: after the rapid-click check it opens photo index 0 of
 * the row's archive through ArchiveAdapter.openPhotoDetail, so the photo list must not be empty.
 */
package com.norrora.adapter;

import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * 档案图片展示
 */
final class PhotoZeroDuplicateClickListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int     position;

    PhotoZeroDuplicateClickListener(ArchiveAdapter archiveAdapter, int index) {
        adapter = archiveAdapter;
        position = index;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        ArchiveAdapter.openPhotoDetail(adapter, adapter.archives.get(position).getCategory(),
                adapter.archives.get(position).items.get(0).getKey());
    }
}
