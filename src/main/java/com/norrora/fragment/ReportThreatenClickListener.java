/*
 * Report-dialog row that, on a non-rapid click, reports the detail fragment's archive by its
 * getCategory() id with reason ThreatenSafe and closes the report dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.ArchiveReportReason;
import com.norrora.util.CommonUtils;

final class ReportThreatenClickListener implements OnClickListener {

  ReportThreatenClickListener(ReportDialogClickListener reportDialog, Dialog archiveReportDialog) {
    this.reportDialog = reportDialog;
    this.dialog = archiveReportDialog;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      // Dismissing only the report dialog is enough, because ReportDialogClickListener already
      // closed the options dialog when it opened this one.
      reportDialog.optionsClick.fragment.reportArchive(
          reportDialog.optionsClick.fragment.archive.getCategory(), ArchiveReportReason.ThreatenSafe);
      dialog.dismiss();
    }
  }

  final ReportDialogClickListener reportDialog;
  private final Dialog dialog;
}
