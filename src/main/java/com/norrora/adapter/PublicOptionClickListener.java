/*
 * Handles the public option in the privacy dialog opened by LimitLevelClickListener. If the
 * archive is currently top secret (getVisible() true) and the network is available, it asks
 * ArchiveAdapter.sendOperation to set the level to Public for the archive's getCategory() id. It
 * then clears the local flag and deselects the row's privacy icon.
 */
package com.norrora.adapter;

import android.app.Dialog;
import android.view.View;

import com.norrora.net.NetworkUtils;
import com.norrora.util.ArchiveSecretLevel;
import com.norrora.util.CommonUtils;

/**
 * 设置成公开
 */
final class PublicOptionClickListener implements View.OnClickListener {
    final LimitLevelClickListener parentListener;
    private final int         position;
    private final Dialog           dialog;
    private final ArchiveViewHolder holder;

    PublicOptionClickListener(LimitLevelClickListener parentListener, int position, ArchiveViewHolder holder,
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
        // 如果之前是Top-secret
        if (parentListener.adapter.archives.get(position).getVisible()) {
            if (NetworkUtils.isNetworkAvailable(parentListener.adapter.context)) {
                // 修改档案limitlevel
                ArchiveAdapter.sendOperation(parentListener.adapter, parentListener.adapter.archives.get(position).getCategory(),
                        ArchiveSecretLevel.Public);
                parentListener.adapter.archives.get(position).setVisible(false);
                holder.privacyIcon.setSelected(false);
            }
        }
        // The dialog is also dismissed when the archive was already public or the network is down;
        // in those cases the level stays unchanged.
        dialog.dismiss();
    }
}
