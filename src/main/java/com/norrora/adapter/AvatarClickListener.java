/*
 * Handles avatar taps in ProclamationAdapter rows: it reads the row index that getView stored in
 * the avatar's Integer tag and passes it to the adapter's clickCallback, ignoring rapid repeat
 * clicks.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.ImageView;

import com.norrora.util.CommonUtils;

/**
 * 监听用户头象点击
 */
final class AvatarClickListener implements View.OnClickListener {
    final ProclamationAdapter adapter;

    AvatarClickListener(ProclamationAdapter owner) {
        adapter = owner;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        if (v instanceof ImageView) {
            int tag = (Integer)((ImageView) v).getTag();
            adapter.clickCallback.onImageClick(tag);
        }
    }
}
