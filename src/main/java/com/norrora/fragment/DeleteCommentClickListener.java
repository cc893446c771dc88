package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.util.CommonUtils;

/**
 * Deletes the comment at a fixed list position once the confirm dialog is tapped.
 */
final class DeleteCommentClickListener implements View.OnClickListener {

    final ArchiveCommentFragment owner;
    private final Dialog dialog;
    private final int position;

    DeleteCommentClickListener(ArchiveCommentFragment owner, Dialog dialog, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Taps in quick succession are ignored so the delete is not sent twice.
        if (!CommonUtils.isRapidClick()) {
            dialog.dismiss();
            // The position was captured when the dialog opened; the list must not have shifted
            // since.
            ArchiveCommentFragment.deleteComment(owner, owner.comments.get(position).settings);
            owner.tabHost.hide();
        }
    }
}
