/*
 * Sends the typed comment through ArchiveCommentFragment.sendComment. It does so only when the
 * click is not rapid and replyMode is set, which InputTextWatcher does for non-blank input.
 */
package com.norrora.fragment;

import android.view.View;

import com.norrora.util.CommonUtils;

final class SendCommentClickListener implements View.OnClickListener {

    final ArchiveCommentFragment owner;

    SendCommentClickListener(ArchiveCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick() && owner.replyMode) {
            ArchiveCommentFragment.sendComment(owner);
        }
    }
}
