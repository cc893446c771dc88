/*
 * Report action of the comment menu. It builds a second dialog with three reasons, each wired to
 * its own listener. Each listener receives this object, from which it reaches the fragment, along
 * with the comment position and the new dialog. Repeated taps flagged by CommonUtils.isRapidClick
 * are ignored.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ReportClickListener implements View.OnClickListener {
   final ArchiveCommentFragment host;
   private final Dialog dialog;
   private final int position;

   ReportClickListener(ArchiveCommentFragment fragment, Dialog dialog, int position) {
      this.host = fragment;
      this.dialog = dialog;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      if(!CommonUtils.isRapidClick()) {
         Dialog reportDialog = new Dialog(this.host.context, R.style.IgDialog);
         reportDialog.setContentView(R.layout.dialog_archive_comment_report);
         FrameLayout lawSexLayout = (FrameLayout)reportDialog.findViewById(R.id.fl_report_law_sex);
         FrameLayout rubbishCheatLayout = (FrameLayout)reportDialog.findViewById(R.id.fl_report_rubbish_cheat);
         FrameLayout misuseLayout = (FrameLayout)reportDialog.findViewById(R.id.fl_report_misuse);
         // The reason listeners reach the fragment through this object's host field, so the
         // comment lookup happens only when a reason is tapped.
         RubbishCheatReportListener rubbishCheatListener = new RubbishCheatReportListener(this, this.position, reportDialog);
         rubbishCheatLayout.setOnClickListener(rubbishCheatListener);
         LawSexReportListener2 lawSexListener = new LawSexReportListener2(this, this.position, reportDialog);
         lawSexLayout.setOnClickListener(lawSexListener);
         MisuseReportListener misuseListener = new MisuseReportListener(this, this.position, reportDialog);
         misuseLayout.setOnClickListener(misuseListener);
         // The menu closes before the reason dialog appears, so only one dialog is open at a time.
         this.dialog.dismiss();
         reportDialog.show();
      }

   }
}
