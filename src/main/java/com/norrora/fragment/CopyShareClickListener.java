/*
 * Copies a share link for one archive to the clipboard when the copy row of the options dialog is
 * tapped, ignoring rapid repeat taps.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.norrora.model.PlaceModel;
import com.norrora.util.CommonUtils;

final class CopyShareClickListener implements View.OnClickListener {
    final ArchiveTimelineFragment fragment;
    private final Dialog dialog;
    private final int position;

    CopyShareClickListener(ArchiveTimelineFragment fragment, Dialog dialog, int position) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A rapid repeat tap is dropped, so the dialog stays open and nothing is copied.
        if (!CommonUtils.isRapidClick().booleanValue()) {
            // After the dialog closes, the link is built from the user's type and the category of
            // the archive at the stored position, each followed by a slash. It is set as the
            // plain-text primary clip.
            dialog.dismiss();
            dialog.dismiss();
            ((ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text", (new StringBuilder("photoarchive.example/archives/")).append(fragment.user.getType()).append("/").append(((PlaceModel) fragment.archives.get(position)).getCategory()).append("/").toString()));
            return;
        }
    }
}
