/*
 * Forwards taps on an image in a CommentListAdapter row to the adapter's itemListener, passing the
 * row index stored in the image's Integer tag. Taps on non-image views and rapid repeat clicks are
 * ignored.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

/**
 * 将被点击图片的Tag（所在行）回调给监听者
 */
final class ImageTagClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    ImageTagClickListener(CommentListAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        if (v instanceof ImageView) {
            int tag = (Integer)((ImageView) v).getTag();
            adapter.itemListener.onImageClick(tag);
        }
    }
}
