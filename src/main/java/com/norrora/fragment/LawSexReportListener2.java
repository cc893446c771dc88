/*
 * Handles the LawSex choice in the reason dialog built by ReportClickListener. Unless
 * CommonUtils.isRapidClick flags a repeated tap, it reports the comment at the stored position
 * with CommentReportReason.LawSex and closes the dialog. The comment id is read from the list at
 * click time.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.model.CommentModel;
import com.norrora.util.CommentReportReason;
import com.norrora.util.CommonUtils;

final class LawSexReportListener2 implements View.OnClickListener {
   final ReportClickListener parent;
   private final int position;
   private final Dialog dialog;

   LawSexReportListener2(ReportClickListener parent, int position, Dialog dialog) {
      this.parent = parent;
      this.position = position;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if(!CommonUtils.isRapidClick()) {
         ArchiveCommentFragment.reportComment(this.parent.host, ((CommentModel)this.parent.host.comments.get(this.position)).getOrder(), CommentReportReason.LawSex);
         this.dialog.dismiss();
      }

   }
}
