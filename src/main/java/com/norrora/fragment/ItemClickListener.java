/*
 * Passes a tap on a comment row to ArchiveCommentFragment.showCommentMenu with the row view and
 * adapter id. The list position is not passed on.
 */
package com.norrora.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final ArchiveCommentFragment owner;

    ItemClickListener(ArchiveCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArchiveCommentFragment.showCommentMenu(owner, view, id);
    }
}
