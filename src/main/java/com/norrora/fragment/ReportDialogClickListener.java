/*
 * Report row of the archive options dialog: it builds and shows a second dialog with four reason
 * rows, each bound to a listener that reports the archive with one ArchiveReportReason, and then
 * closes the options dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ReportDialogClickListener implements OnClickListener {

  ReportDialogClickListener(ArchiveOptionsClickListener optionsClick,
                            Dialog archiveOptionsDialog) {
    this.optionsClick = optionsClick;
    this.dialog = archiveOptionsDialog;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      Dialog report = new Dialog(optionsClick.fragment.context,
          R.style.IgDialog);
      report.setContentView(R.layout.dialog_archive_report);
      FrameLayout lawSexFl = (FrameLayout)report
              .findViewById(R.id.fl_report_law_sex);
      FrameLayout rubbishFl = (FrameLayout)report
              .findViewById(R.id.fl_report_rubbish_cheat);
      FrameLayout threatenFl = (FrameLayout)report
              .findViewById(R.id.fl_report_threatensafe);
      FrameLayout notarchiveFl = (FrameLayout)report
              .findViewById(R.id.fl_report_notarchive);
      
      // Each reason listener gets this object and the report dialog, so it reaches the fragment
      // through optionsClick and can close the report dialog after sending.
      rubbishFl.setOnClickListener(
          new ReportRubbishClickListener(this, report));
      lawSexFl
      .setOnClickListener(new ReportLawSexClickListener(this, report));
      threatenFl.setOnClickListener(
          new ReportThreatenClickListener(this, report));
      notarchiveFl.setOnClickListener(
          new ReportNotArchiveClickListener(this, report));
      // The report dialog is shown before the options dialog is dismissed, so one of the two stays
      // on screen throughout the switch.
      report.show();
      dialog.dismiss();
    }
  }

  final ArchiveOptionsClickListener optionsClick;
  private final Dialog dialog;
}
