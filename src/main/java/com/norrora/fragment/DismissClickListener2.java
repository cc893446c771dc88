/*
 * Handles the second row of the archive detail options dialog: after a non-rapid click it closes
 * that dialog and writes a link built from the detail fragment's archive, reached through the
 * ArchiveOptionsClickListener that created this listener.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.CommonUtils;

final class DismissClickListener2 implements OnClickListener {

  DismissClickListener2(ArchiveOptionsClickListener optionsClick, Dialog archiveOptionsDialog) {
    this.optionsClick = optionsClick;
    this.dialog = archiveOptionsDialog;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      // Dismissing first means the dialog closes even if building the link afterwards throws.
      dialog.dismiss();
      // The "copy link" row: the archive's address goes to the clipboard, as from the feed.
      ((ClipboardManager) optionsClick.fragment.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
          ClipData.newPlainText("simple text", "app.example/archives/" + optionsClick.fragment.archive.settings.getType()
              + "/" + optionsClick.fragment.archive.getCategory() + "/"));
    }
  }

  final ArchiveOptionsClickListener optionsClick;
  private final Dialog dialog;
}
