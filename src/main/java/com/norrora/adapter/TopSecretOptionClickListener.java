/*
 * Handles the top-secret option in the privacy dialog opened by LimitLevelClickListener. When the
 * archive is public (getVisible() false) and the network is available, it sends the TopSecret
 * level through ArchiveAdapter.sendOperation with the archive's getCategory() id. It then sets the
 * local flag to true and selects the row's privacy icon.
 */
package com.norrora.adapter;

import android.app.Dialog;
import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.ArchiveSecretLevel;
import com.norrora.util.CommonUtils;

/**
 * 设置成Top secret
 */
final class TopSecretOptionClickListener implements View.OnClickListener {
    final LimitLevelClickListener         parentListener;
    private final int                     position;
    private final Dialog                  dialog;
    private final ArchiveViewHolder       holder;

    TopSecretOptionClickListener(LimitLevelClickListener parentListener, int position, ArchiveViewHolder holder,
            Dialog dialog) {
        this.parentListener = parentListener;
        this.position = position;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // 如果之前是Public
        if (!parentListener.adapter.archives.get(position).getVisible()) {
            if (NetworkUtils.isNetworkAvailable(parentListener.adapter.context)) {
                // 修改档案limitlevel
                ArchiveAdapter.sendOperation(parentListener.adapter, parentListener.adapter.archives.get(position).getCategory(),
                        ArchiveSecretLevel.TopSecret);
                parentListener.adapter.archives.get(position).setVisible(true);
                holder.privacyIcon.setSelected(true);
            }
        }
        // The dialog closes in every case, so choosing the current level or tapping while offline
        // only closes it.
        dialog.dismiss();
    }
}
