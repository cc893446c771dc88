/*
 * Report row of a feed item's options dialog: it opens a report dialog with four reason rows, each
 * wired to a listener that carries the same list index and one ArchiveReportReason, and then
 * closes the options dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class TweetOptionsClickListener implements OnClickListener {

  TweetOptionsClickListener(TweetFragment checkUpdateFragment,
                            Dialog moreOptions, int position) {
    this.fragment = checkUpdateFragment;
    this.dialog = moreOptions;
    this.archiveIndex = position;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      Dialog report = new Dialog(fragment.context,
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
      
      // Every reason listener gets this object, for access to the fragment, plus the index of the
      // tweet the options were opened for and the report dialog it must close.
      rubbishFl.setOnClickListener(
          new TweetRubbishReportListener(this, archiveIndex, report));
      lawSexFl
      .setOnClickListener(new TweetLawSexReportListener(this, archiveIndex, report));
      threatenFl.setOnClickListener(
          new TweetThreatenReportListener(this, archiveIndex, report));
      notarchiveFl.setOnClickListener(
          new TweetNotArchiveReportListener(this, archiveIndex, report));
      // Show comes before dismiss, keeping a dialog on screen throughout the switch.
      report.show();
      dialog.dismiss();
    }
  }

  final TweetFragment fragment;
  private final Dialog dialog;
  private final int archiveIndex;
}
