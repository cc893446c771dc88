/*
 * Opens the second-level report dialog for one archive. It builds a dialog with four reason rows
 * and wires each row to its own listener carrying the same position. It then shows that dialog and
 * closes the options dialog.
 */
package com.norrora.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.norrora.R;
import com.norrora.util.CommonUtils;

final class ReportOptionsClickListener implements View.OnClickListener {
    /**
     * The reason listeners reach the fragment's context, archive list and report callback through
     * this field.
     */
    final ArchiveTimelineFragment fragment;
    private final Dialog dialog;
    private final int position;

    ReportOptionsClickListener(ArchiveTimelineFragment fragment, Dialog dialog, int position) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (!CommonUtils.isRapidClick().booleanValue()) {
            // The new dialog is handed to each reason listener so the listener can close it after
            // reporting. The options dialog is closed only after this dialog is shown.
            final Dialog tmpDialog = new Dialog(fragment.context, R.style.IgDialog);
            tmpDialog.setContentView(R.layout.dialog_archive_report);
            FrameLayout report_law_sex = (FrameLayout) tmpDialog.findViewById(R.id.fl_report_law_sex);
            FrameLayout report_rubbish_cheat = (FrameLayout) tmpDialog.findViewById(R.id.fl_report_rubbish_cheat);
            FrameLayout report_threatensafe = (FrameLayout) tmpDialog.findViewById(R.id.fl_report_threatensafe);
            FrameLayout report_notarchive = (FrameLayout) tmpDialog.findViewById(R.id.fl_report_notarchive);
            report_rubbish_cheat.setOnClickListener(new RubbishCheatClickListener(this, position, tmpDialog));
            report_law_sex.setOnClickListener(new LawSexClickListener(this, position, tmpDialog));
            report_threatensafe.setOnClickListener(new ThreatenSafeClickListener(this, position, tmpDialog));
            report_notarchive.setOnClickListener(new NotArchiveClickListener(this, position, tmpDialog));
            tmpDialog.show();
            dialog.dismiss();
        }
    }
}
