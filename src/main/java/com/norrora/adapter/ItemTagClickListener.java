/*
 * Passes a tapped text view and the row position stored in its tag to the comment list adapter's
 * likeListener, ignoring rapid repeat taps.
 */
package com.norrora.adapter;

import android.view.View;
import android.widget.TextView;

import com.norrora.util.CommonUtils;

final class ItemTagClickListener implements View.OnClickListener {
    final CommentListAdapter holder;

    ItemTagClickListener(CommentListAdapter holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // Precondition: the clicked view is a TextView whose tag holds an Integer position.
            int position = (Integer) ((TextView) v).getTag();
            holder.likeListener.onTextBound((TextView) v, position);
        }
    }
}
