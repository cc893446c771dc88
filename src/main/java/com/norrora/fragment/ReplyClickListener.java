/*
 * Reply action of the comment menu. On a tap that isRapidClick does not flag, it closes the menu,
 * then hands the comment at the stored position to replyToComment. That call puts the mention into
 * the input and shows the keyboard.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;

import com.norrora.model.CommentModel;
import com.norrora.util.CommonUtils;

final class ReplyClickListener implements View.OnClickListener {
   final ArchiveCommentFragment host;
   private final Dialog dialog;
   private final int position;

   ReplyClickListener(ArchiveCommentFragment fragment, Dialog dialog, int position) {
      this.host = fragment;
      this.dialog = dialog;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      if(!CommonUtils.isRapidClick()) {
         this.dialog.dismiss();
         ArchiveCommentFragment.replyToComment(this.host, (CommentModel)this.host.comments.get(this.position));
      }

   }
}
