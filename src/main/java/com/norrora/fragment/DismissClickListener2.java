package com.norrora.fragment;

import android.app.Dialog;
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
      dialog.dismiss();
    }
  }

  final ArchiveOptionsClickListener optionsClick;
  private final Dialog dialog;
}
