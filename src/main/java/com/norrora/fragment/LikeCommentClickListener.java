/*
 * Acts on a comment menu entry. On a click that is not rapid it dismisses the dialog and hands the
 * row's row_comment_textview_like TextView and the stored position to owner.onTextBound.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class LikeCommentClickListener implements View.OnClickListener {

    final ArchiveCommentFragment owner;
    private final Dialog dialog;
    /**
     * The row view captured when the menu opened. Its TextView is looked up only at click time.
     */
    private final View itemView;
    /**
     * Fixed when the listener is built and passed unchanged to onTextBound.
     */
    private final int position;

    LikeCommentClickListener(ArchiveCommentFragment owner, Dialog dialog, View itemView, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            dialog.dismiss();
            TextView likeBack = (TextView) this.itemView.findViewById(R.id.row_comment_textview_like);
            owner.onTextBound(likeBack, this.position);
        }
    }
}
