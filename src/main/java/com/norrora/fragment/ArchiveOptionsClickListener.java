/*
 * Shows the options dialog for the loaded archive on the detail screen, with a report row and a
 * copy-link row; rapid repeat clicks and clicks before the archive has loaded are ignored.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ArchiveOptionsClickListener implements OnClickListener {

  ArchiveOptionsClickListener(ArchiveDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!CommonUtils.isRapidClick()) {
      if (fragment.archive != null) {
        final Dialog archiveOptions =
            new Dialog(fragment.context, R.style.IgDialog);
        archiveOptions.setContentView(R.layout.dialog_archive_options_click);
        FrameLayout reportFl = (FrameLayout)archiveOptions
                .findViewById(R.id.fl_report_archive);
        FrameLayout copyLinkFl = (FrameLayout)archiveOptions
                .findViewById(R.id.fl_copy_share);
        // Both row listeners receive this object and the dialog, so they reach the archive through
        // this listener's fragment field and close the options dialog themselves.
        reportFl.setOnClickListener(new ReportDialogClickListener(this, archiveOptions));
        copyLinkFl.setOnClickListener(new DismissClickListener2(this, archiveOptions));
        archiveOptions.show();
      }
    }
  }

  final ArchiveDetailFragment fragment;
}
