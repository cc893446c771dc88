/*
 * Opens a dialog for choosing an archive's privacy level, either public or top secret. The option
 * that matches the archive's current getVisible() flag is drawn pressed. Each option gets its own
 * listener, which shares this listener's adapter, the row position, the row holder and the dialog
 * so it can update the row and then dismiss the dialog.
 */
package com.norrora.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

/**
 * 选择档案权限
 */
final class LimitLevelClickListener implements View.OnClickListener {
    final ArchiveAdapter adapter;
    private final int              position;
    private final ArchiveViewHolder holder;

    LimitLevelClickListener(ArchiveAdapter adapter, int position, ArchiveViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // 弹出选择框
        final Dialog dialog = new Dialog(adapter.context, R.style.IgDialog);
        dialog.setContentView(R.layout.dialog_archive_limit_level);
        final FrameLayout layoutPublic = (FrameLayout) dialog.findViewById(R.id.fl_public);
        final FrameLayout layoutSecret = (FrameLayout) dialog.findViewById(R.id.fl_top);
        adapter.archives.get(position);
        // 表明该项被选中
        if (adapter.archives.get(position).getVisible()) {
            // A true getVisible() flag is shown as top secret and false as public; the option
            // listeners read the flag the same way.
            layoutSecret.setPressed(true);
        } else {
            layoutPublic.setPressed(true);
        }
        layoutPublic.setOnClickListener(new PublicOptionClickListener(LimitLevelClickListener.this, position,
                holder, dialog));
        layoutSecret.setOnClickListener(new TopSecretOptionClickListener(LimitLevelClickListener.this, position,
                holder, dialog));
        dialog.show();
    }
}
