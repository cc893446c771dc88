/*
 * Feed report row for reason RubbishCheat: a non-rapid click reports the tweet at the stored index
 * by its getCategory() id and closes the report dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrora.util.ArchiveReportReason;
import com.norrora.util.CommonUtils;

final class TweetRubbishReportListener implements OnClickListener {

  TweetRubbishReportListener(TweetOptionsClickListener optionsClick, int position,
                                 Dialog archiveReportDialog) {
    this.optionsClick = optionsClick;
    this.archiveIndex = position;
    this.dialog = archiveReportDialog;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      // The position was fixed when TweetOptionsClickListener built this listener, and it is
      // looked up in tweets only now.
      optionsClick.fragment.reportTweet(
          optionsClick.fragment.tweets.get(archiveIndex).getCategory(), ArchiveReportReason.RubbishCheat);
      dialog.dismiss();
    }
  }

  final TweetOptionsClickListener optionsClick;
  private final int archiveIndex;
  private final Dialog dialog;
}
