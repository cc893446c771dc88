/*
 * Runnable posted by onImageClick with a 300 ms delay. It opens the timeline of the commenter at
 * the stored position, then calls resetArchive on the tab host; the position is resolved only when
 * it runs.
 */
package com.norrora.fragment;

import com.norrora.model.CommentModel;

final class OpenProfileTask implements Runnable {
   final ArchiveCommentFragment host;
   private final int position;

   OpenProfileTask(ArchiveCommentFragment fragment, int position) {
      this.host = fragment;
      this.position = position;
   }

   @Override
   public final void run() {
      ArchiveCommentFragment.openUserProfile(this.host, ((CommentModel)this.host.comments.get(this.position)).settings);
      this.host.tabHost.resetArchive();
   }
}
