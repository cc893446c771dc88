package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.model.CommentModel;
import com.norrora.util.CommonUtils;

/**
 * Opens the archive timeline of the author of the comment at a fixed list position (the
 * "user archive" row of the comment dialog).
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
        // Taps in quick succession are ignored so the timeline is not opened twice.
        if (!CommonUtils.isRapidClick()) {
            dialog.dismiss();
            // The position was captured when the dialog opened; the list must not have shifted
            // since.
            ArchiveCommentFragment.openUserProfile(owner, ((CommentModel) owner.comments.get(position)).settings);
            owner.tabHost.submitArchive();
        }
    }
}
