/*
 * Handles the RubbishCheat choice in the reason dialog built by ReportClickListener. A tap that
 * CommonUtils.isRapidClick does not flag reports the comment at the stored position with
 * CommentReportReason.RubbishCheat through ArchiveCommentFragment.reportComment and dismisses the
 * dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.model.CommentModel;
import com.norrora.util.CommentReportReason;
import com.norrora.util.CommonUtils;

final class RubbishCheatReportListener implements View.OnClickListener {
   final ReportClickListener parent;
   private final int position;
   private final Dialog dialog;

   RubbishCheatReportListener(ReportClickListener parent, int position, Dialog dialog) {
      this.parent = parent;
      this.position = position;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if(!CommonUtils.isRapidClick()) {
         ArchiveCommentFragment.reportComment(this.parent.host, ((CommentModel)this.parent.host.comments.get(this.position)).getOrder(), CommentReportReason.RubbishCheat);
         this.dialog.dismiss();
      }

   }
}
