/*
 * Handles the back key on an ArchiveCommentFragment view. On key down it submits the archive
 * through tabHost, then notifies the optional host, and consumes the event.
 */
package com.norrora.fragment;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener2 implements View.OnKeyListener {

    final ArchiveCommentFragment owner;

    BackKeyListener2(ArchiveCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            owner.tabHost.submitArchive();
            if (owner.host != null)
                owner.host.onAction();
            return true;
        }
        // Key-up events and every other key return false, so other handlers still get them.
        return false;
    }
}
